/*
 * Dialog button listener that responds to any button press by asking the SH_TradeQueryActivity's
 * app main tab host to change to the login view.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class QueryPromptListener implements DialogInterface.OnClickListener {
    final SH_TradeQueryActivity activity;

    QueryPromptListener(SH_TradeQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.mainTabHost.changeToLoginView();
    }
}
