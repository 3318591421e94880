/*
 * Closes the broker branch list when the bound view is clicked. No result is set here.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class QsyybFinishClickListener implements View.OnClickListener {

    final System_QSYYBList systemList;

    QsyybFinishClickListener(System_QSYYBList systemqsyyblist) {
        systemList = systemqsyyblist;
    }

    @Override
    public void onClick(View v) {
        systemList.finish();
    }

}
