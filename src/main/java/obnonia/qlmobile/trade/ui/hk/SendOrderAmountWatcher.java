/*
 * Text watcher for the amount field. On each change it calls sendAutoOrder with the current code
 * text and then calls startAutoQuery.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class SendOrderAmountWatcher implements TextWatcher {
    final TradeBuySell_SendOrder_Base sendOrder;
    SendOrderAmountWatcher(final TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit, including programmatic setText calls, so each change to the
        // field triggers both calls in this order.
        Logger.logInfo("amount", "[TextWatcher][onTextChanged]" + s);
        sendOrder.sendAutoOrder(sendOrder.codeEdit.getText().toString());
        sendOrder.startAutoQuery();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
