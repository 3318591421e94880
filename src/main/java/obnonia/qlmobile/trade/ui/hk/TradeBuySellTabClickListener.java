/*
 * Tab click listener for TradeBuySellActivity; each click hands the tapped view to the activity's
 * clickTab.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/** Tab标签点击：标签切换 */
class TradeBuySellTabClickListener implements View.OnClickListener {
    final TradeBuySellActivity owner;

    TradeBuySellTabClickListener(TradeBuySellActivity tradeBuySellActivity) {
        owner = tradeBuySellActivity;
    }

    @Override
    public void onClick(View v) {
        owner.clickTab(v);
    }

}
