/*
 * Dialog button handler that turns the tax query off. It clears needQueryTax on the order screen
 * reached through the owning TaxToggleListener and stores false under trade_setting_showtax.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class TaxSettingOffListener implements DialogInterface.OnClickListener {
    final TaxToggleListener owner;

    TaxSettingOffListener(TaxToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.sendOrder.needQueryTax = false;
        Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
                "mBtnRemindListener--->mNeedQueryTax = " + owner.sendOrder.needQueryTax);
        // commit writes synchronously, so the setting is saved before onClick returns.
        owner.sendOrder.app.tradeSettings.edit().putBoolean("trade_setting_showtax", owner.sendOrder.needQueryTax)
                .commit();
    }
}
