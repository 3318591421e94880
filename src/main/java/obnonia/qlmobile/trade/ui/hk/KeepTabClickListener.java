/*
 * Click listener for the tabs of TradeKeepActivity; each click passes the tapped view to the
 * activity's clickTab.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/** Tab标签点击：标签切换 */
class KeepTabClickListener implements View.OnClickListener {
    final TradeKeepActivity owner;

    KeepTabClickListener(TradeKeepActivity tradeKeep) {
        owner = tradeKeep;
    }

    @Override
    public void onClick(View v) {
        owner.clickTab(v);
    }

}
