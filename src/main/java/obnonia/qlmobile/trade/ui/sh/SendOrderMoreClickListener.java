/*
 * Sends the "more" button to a credit page. If rrBuySellActivity exists, its credit buy page is
 * shown. Otherwise, if rzrqTabHost exists, button index 2 of its subTitle1 is selected, and with
 * neither nothing happens. The first check wins when both exist.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SendOrderMoreClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderMoreClickListener(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.app.rrBuySellActivity != null) {
            Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "m_button_more_no_Listener--->mMyApp.mRR_TradeBuySellActivity");
            owner.app.rrBuySellActivity.showCreditBuyPage();
        } else if (owner.app.rzrqTabHost != null) {
            Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
            owner.app.rzrqTabHost.subTitle1.setSelectedButtonByIndex(2);
        }
    }
}
