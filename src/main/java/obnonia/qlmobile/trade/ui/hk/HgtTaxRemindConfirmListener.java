/*
 * Confirm-button handler for the fee-display dialog built by TaxToggleClickListener. It leaves
 * needQueryTax as the toggle set it, shows the reminder button's check image, and saves the flag
 * under trade_setting_showtax.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class HgtTaxRemindConfirmListener implements DialogInterface.OnClickListener {
    final TaxToggleClickListener toggleListener;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Alpha 255 makes the button fully opaque, undoing the alpha of 0 that
        // TaxToggleClickListener sets when the option is turned off.
        toggleListener.sendOrder.remindButton.setAlpha(255);
        toggleListener.sendOrder.remindButton.setImageResource(R.drawable.check_src);
        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("mBtnRemindListener--->mNeedQueryTax = ").append(toggleListener.sendOrder.needQueryTax).toString());
        toggleListener.sendOrder.app.tradeSettings.edit().putBoolean("trade_setting_showtax", toggleListener.sendOrder.needQueryTax).commit();
    }

    HgtTaxRemindConfirmListener(TaxToggleClickListener listener)
    {
        toggleListener = listener;
    }
}
