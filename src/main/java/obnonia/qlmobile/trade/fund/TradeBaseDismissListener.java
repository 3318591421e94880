/*
 * Dialog button handler that closes the clicked dialog and then resets the TradeBaseActivity's
 * layout through resetLayout.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class TradeBaseDismissListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    TradeBaseDismissListener(TradeBaseActivity tradeBaseActivity) {
        this.activity = tradeBaseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.resetLayout();
    }
}
