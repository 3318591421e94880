/*
 * Confirming the tax-reminder dialog shows the send-order screen's reminder button as checked and
 * saves that screen's current needQueryTax flag to the trade settings. All state is reached
 * through the owner's sendOrder; the listener keeps none of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class SgtTaxRemindConfirmListener implements DialogInterface.OnClickListener {
    final TaxToggleListener owner;

    SgtTaxRemindConfirmListener(TaxToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shows the reminder as checked at full opacity; 255 is opaque. needQueryTax is saved
        // unchanged under trade_setting_showtax.
        owner.sendOrder.remindButton.setAlpha(255);

        owner.sendOrder.remindButton.setImageResource(R.drawable.check_src);

        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
                "mBtnRemindListener--->mNeedQueryTax = " + owner.sendOrder.needQueryTax);
        // commit writes synchronously, so the setting is stored before onClick returns.
        owner.sendOrder.app.tradeSettings.edit().putBoolean("trade_setting_showtax", owner.sendOrder.needQueryTax)
                .commit();
    }
}
