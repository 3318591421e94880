/*
 * Click handler that finishes the Fund_Query_Base screen when tapped, whichever view it is
 * attached to.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

class QueryBaseBackClickListener implements View.OnClickListener {
    final Fund_Query_Base queryBase;

    QueryBaseBackClickListener(Fund_Query_Base base) {
        this.queryBase = base;
    }

    @Override
    public void onClick(View v) {
        this.queryBase.finish();
    }
}
