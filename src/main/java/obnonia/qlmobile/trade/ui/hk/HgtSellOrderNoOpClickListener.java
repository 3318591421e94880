/*
 * View click listener that holds the sell-order screen but does nothing on click, so the tap has
 * no effect.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class HgtSellOrderNoOpClickListener implements View.OnClickListener {

    final HGT_TradeBuySell_SellOrder sellOrder;

    HgtSellOrderNoOpClickListener(HGT_TradeBuySell_SellOrder hgt_tradebuysell_sellorder) {

        sellOrder = hgt_tradebuysell_sellorder;
    }

    @Override
    public void onClick(View v) {
    }
}
