/*
 * Negative button of the dialog built by TaxRemindClickListener: it reaches the screen as
 * owner.owner, sets needQueryTax back to false and commits that value under the
 * trade_setting_showtax preference.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class TaxRemindCancelClickListener implements DialogInterface.OnClickListener {

    TaxRemindCancelClickListener(TaxRemindClickListener parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        owner.owner.needQueryTax = false;
        Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("mBtnRemindListener--->mNeedQueryTax = ").append(owner.owner.needQueryTax).toString());
        owner.owner.app.prefs.edit().putBoolean("trade_setting_showtax", owner.owner.needQueryTax).commit();
    }

    final TaxRemindClickListener owner;
}
