/*
 * Dialog button listener whose only effect is setting cancelFlag on its
 * SGT_TradeBuySell_CancelOrder owner to true, whatever button was pressed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderFlagClickListener implements DialogInterface.OnClickListener {
    final SGT_TradeBuySell_CancelOrder owner;

    CancelOrderFlagClickListener(SGT_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancelFlag = true;
    }
}
