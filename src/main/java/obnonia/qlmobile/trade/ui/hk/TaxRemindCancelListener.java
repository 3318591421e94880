/*
 * Cancel-button handler for the fee-display dialog. It reverts the needQueryTax flag that
 * TaxToggleClickListener has just set to true, then saves false under trade_setting_showtax.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class TaxRemindCancelListener implements DialogInterface.OnClickListener {
    final TaxToggleClickListener toggleListener;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The reminder button's alpha is not changed here, so the button keeps its current look.
        toggleListener.sendOrder.needQueryTax = false;
        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("mBtnRemindListener--->mNeedQueryTax = ").append(toggleListener.sendOrder.needQueryTax).toString());
        toggleListener.sendOrder.app.tradeSettings.edit().putBoolean("trade_setting_showtax", toggleListener.sendOrder.needQueryTax).commit();
    }

    TaxRemindCancelListener(TaxToggleClickListener listener)
    {
        toggleListener = listener;
    }
}
