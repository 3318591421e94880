/*
 * Asks the branch list activity to request its brokers again when the bound view is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class QsyybRefreshClickListener implements View.OnClickListener {

    final System_QSYYBList systemList;

    QsyybRefreshClickListener(System_QSYYBList systemqsyyblist) {
        systemList = systemqsyyblist;
    }

    @Override
    public void onClick(View v) {
        systemList.requestBrokers();
    }

}
