/*
 * Positive button of the dialog from TaxRemindClickListener: it shows taxRemindButton fully opaque
 * with the check_src image. It then commits needQueryTax, which that listener set true before
 * showing the dialog, to trade_setting_showtax.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class TaxRemindConfirmClickListener implements DialogInterface.OnClickListener {

    TaxRemindConfirmClickListener(TaxRemindClickListener parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        owner.owner.taxRemindButton.setAlpha(255);
        owner.owner.taxRemindButton.setImageResource(R.drawable.check_src);
        Logger.logDebug("US_TradeBuySell_SendOrder_Base", (new StringBuilder()).append("mBtnRemindListener--->mNeedQueryTax = ").append(owner.owner.needQueryTax).toString());
        owner.owner.app.prefs.edit().putBoolean("trade_setting_showtax", owner.owner.needQueryTax).commit();
    }

    final TaxRemindClickListener owner;
}
