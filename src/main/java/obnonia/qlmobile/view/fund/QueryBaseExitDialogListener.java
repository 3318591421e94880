/*
 * Dialog button handler that, for any button, moves the app's main tab host to the login view and
 * then finishes the Fund_Query_Base screen.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class QueryBaseExitDialogListener implements DialogInterface.OnClickListener {
    final Fund_Query_Base queryBase;

    QueryBaseExitDialogListener(Fund_Query_Base base) {
        this.queryBase = base;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        this.queryBase.app4.mainTabHost.changeToLoginView();
        this.queryBase.finish();
    }
}
