package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * module: 确认下单（改单）
 */

class SendOrderClickListener implements View.OnClickListener {
    final TradeBuySell_SendOrder_Base owner;

    SendOrderClickListener(TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    /**
     * Nothing is sent unless checkInput passes. isModifyOrder chooses a change request over a
     * new order.
     */
    @Override
    public void onClick(View view) {
        boolean bool = owner.checkInput();
        if (!bool)
            return;
        if (owner.isModifyOrder) {
            owner.sendChangeRequest();
        }else{
            owner.sendOrderWithDate();
        }
    }
}
