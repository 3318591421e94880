/*
 * Refresh handler. It clears the app busy flag and resets startPos to 0 so paging restarts at the
 * first row, then reloads the columns and calls sendRequest(1).
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

class QueryBaseRefreshClickListener implements View.OnClickListener {
    final Fund_Query_Base queryBase;

    QueryBaseRefreshClickListener(Fund_Query_Base base) {
        this.queryBase = base;
    }

    @Override
    public void onClick(View v) {
        this.queryBase.app4.busy = false;
        this.queryBase.startPos = 0;
        this.queryBase.loadColumns();
        this.queryBase.sendRequest(1);
    }
}
