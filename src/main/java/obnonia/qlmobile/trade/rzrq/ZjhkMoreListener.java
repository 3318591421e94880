/*
 * Click handler that moves a subtitle bar to button index 3. It uses the buy/sell activity's bar
 * when that activity exists, and otherwise the RZRQ tab host's bar.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class ZjhkMoreListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK page;

    ZjhkMoreListener(RR_TradeBuySell_ZJHK rr_TradeBuySell_ZJHK) {
        this.page = rr_TradeBuySell_ZJHK;
    }

    @Override
    public void onClick(View v) {
        if (this.page.app.rrBuySellActivity != null) {
            Logger.logDebug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mRR_TradeBuySellActivity");
            this.page.app.rrBuySellActivity.subTitle.setSelectedButtonByIndex(3);
        } else if (this.page.app.rzrqTabHost != null) {
            Logger.logDebug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
            this.page.app.rzrqTabHost.subTitle1.setSelectedButtonByIndex(3);
        }
    }
}
