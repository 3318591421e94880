/*
 * Focus listener that reformats the code input when the field loses focus, so leaving the field
 * applies the same formatting as pressing Enter.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class OrderFocusLostListener implements View.OnFocusChangeListener {
    final TradeBuySell_SendOrder_Base sendOrder;
    OrderFocusLostListener(final TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            sendOrder.formatCodeInput();
        }
    }
}
