/*
 * Dialog click listener with an empty onClick; its TradeIPO_Applied owner is stored but not used.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIpoNoopClickListener implements DialogInterface.OnClickListener {
    final TradeIPO_Applied owner;

    TradeIpoNoopClickListener(TradeIPO_Applied owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
