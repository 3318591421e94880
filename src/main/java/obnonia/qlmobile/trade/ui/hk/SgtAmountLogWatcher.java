/*
 * Logs each change to the SGT send-order amount text at info level and never edits the text, since
 * the before and after callbacks are empty.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class SgtAmountLogWatcher implements TextWatcher
{
    final SGT_TradeBuySell_SendOrder_Base sgtSendOrder;
    SgtAmountLogWatcher(final SGT_TradeBuySell_SendOrder_Base sgtSendOrder) {
        this.sgtSendOrder = sgtSendOrder;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on typing and setText alike, so every intermediate value is logged.
        Logger.logInfo("amount", "[TextWatcher][onTextChanged]" + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
