/*
 * Dialog button listener for the subscription screen whose click does nothing; it only keeps the
 * owning screen.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIpoNoOpDialogListener implements DialogInterface.OnClickListener {
    final TradeIPO_Buy owner;

    TradeIpoNoOpDialogListener(TradeIPO_Buy buy) {
        owner = buy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
