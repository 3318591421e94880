/*
 * Toggles needQueryTax on US_TradeBuySell_SendOrder_Base. Switching it on opens a confirm dialog
 * whose two buttons save or undo the choice, while switching it off hides taxRemindButton and
 * commits false to trade_setting_showtax right away.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TaxRemindClickListener implements android.view.View.OnClickListener {

    TaxRemindClickListener(US_TradeBuySell_SendOrder_Base parent)
    {
        owner = parent;
    }
    
    @Override
    public void onClick(View v)
    {
        // The flag flips before the dialog shows, so it is already true while the dialog is open,
        // until the cancel button resets it.
        owner.needQueryTax = !owner.needQueryTax;
        if(owner.needQueryTax)
        {
            // Both button listeners get this object and reach the screen as owner.owner.
            owner.passwordDialog = (new android.app.AlertDialog.Builder(owner.app.mainTabHost)).setTitle("\u663E\u793A\u8D39\u7528\u63D0\u793A").setMessage("\u663E\u793A\u8D39\u7528\u6709\u53EF\u80FD\u4F1A\u5BFC\u81F4\u4E0B\u8BA2\u5355\u7684\u5EF6\u8FDF\uff0c\u662F\u5426\u7EE7\u7EED\uff1F").setPositiveButton("\u786E\u5B9A", new TaxRemindConfirmClickListener(this)).setNegativeButton("\u53D6\u6D88", new TaxRemindCancelClickListener(this)).create();
            owner.passwordDialog.show();
        }
        else
        {
            // Alpha 0 makes the button image fully transparent rather than removing the view.
            owner.taxRemindButton.setAlpha(0);
            Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("mBtnRemindListener--->mNeedQueryTax = ").append(owner.needQueryTax).toString());
            owner.app.prefs.edit().putBoolean("trade_setting_showtax", owner.needQueryTax).commit();
        }
    }

    final US_TradeBuySell_SendOrder_Base owner;
}
