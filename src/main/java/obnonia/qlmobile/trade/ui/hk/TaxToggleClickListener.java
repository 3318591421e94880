/*
 * Click handler for the fee-display reminder on an HGT send-order page. It flips needQueryTax.
 * Turning it on shows a confirm dialog whose buttons, handled by HgtTaxRemindConfirmListener and
 * TaxRemindCancelListener, finish or undo the change. Turning it off hides the button and saves
 * false under trade_setting_showtax right away.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TaxToggleClickListener implements android.view.View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base sendOrder;

    @Override
    public void onClick(View view)
    {
        sendOrder.needQueryTax ^= true;
        // Turning the fee display on asks for confirmation first
        if(sendOrder.needQueryTax)
        {
            // The dialog is kept in sendOrder.passwordDialog; nothing is saved until one of its
            // two buttons is pressed.
            sendOrder.passwordDialog = (new AlertDialog.Builder(sendOrder.app.mainTabHost)).setTitle("\u663e\u793a\u8d39\u7528\u63d0\u793a").setMessage("\u663e\u793a\u8d39\u7528\u6709\u53ef\u80fd\u4f1a\u5bfc\u81f4\u4e0b\u8ba2\u5355\u7684\u5ef6\u8fdf\uff0c\u662f\u5426\u7ee7\u7eed\uff1f").setPositiveButton("\u786e\u5b9a", new HgtTaxRemindConfirmListener(this)).setNegativeButton("\u53d6\u6d88", new TaxRemindCancelListener(this)).create();
            sendOrder.passwordDialog.show();
            return;
        }
        sendOrder.remindButton.setAlpha(0);
        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("mBtnRemindListener--->mNeedQueryTax = ").append(sendOrder.needQueryTax).toString());
        sendOrder.app.tradeSettings.edit().putBoolean("trade_setting_showtax", sendOrder.needQueryTax).commit();
    }

    TaxToggleClickListener(HGT_TradeBuySell_SendOrder_Base base)
    {
        sendOrder = base;
    }
}
