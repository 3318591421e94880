package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * Back button on the sell screen. It acts only when fromKeepStock is set; otherwise the tap does
 * nothing.
 */
class SellOrderBackClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SellOrder owner;
    SellOrderBackClickListener(SH_TradeBuySell_SellOrder owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.fromKeepStock) {
            Logger.logDebug("SH_Sell", "Back--->Keep Stock");
            // type 5 is the margin trading (RZRQ) account
            if (owner.app.accountProperty.value == 5) {
                // Both branches switch their keep activity to view 11, its table container, then
                // call onIndexChanged(0) on its stockView.
                owner.app.rrKeepActivity.changeView(11, owner.app.rrKeepActivity.contentLayout);
                owner.app.rrKeepActivity.stockView.onIndexChanged(0);
            } else {
                owner.app.shKeepActivity.changeView(11, owner.app.shKeepActivity.container);
                owner.app.shKeepActivity.stockView.onIndexChanged(0);
            }
        }
    }
}
