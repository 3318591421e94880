/*
 * Dialog button listener that keeps a reference to the buy-sell message handler and does nothing
 * when clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TbNoOpDialogListener implements DialogInterface.OnClickListener {
    final TradeBuySellMessageHandler owner;

    TbNoOpDialogListener(TradeBuySellMessageHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
