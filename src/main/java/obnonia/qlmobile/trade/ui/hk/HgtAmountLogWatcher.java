/*
 * Text watcher that logs the field's new text under the tag "amount" after each change. The two
 * other callbacks are empty, and the send-order screen it stores is never touched.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class HgtAmountLogWatcher implements TextWatcher {

    HgtAmountLogWatcher(HGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    private final HGT_TradeBuySell_SendOrder_Base base;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.logDebug("amount", "[TextWatcher][onTextChanged]" + s);
    }
}
