/*
 * Lowers the amount field by owner.extraFlag, never below zero; an empty field is left unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * module: 交易买卖-数量递减
 */

class QuantityDecrementClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    QuantityDecrementClickListener(HGT_TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    @Override
    public void onClick(View view) {
        String str = owner.amountEdit.getText().toString();
        if (str.length() > 0) {
            long l1 = Long.parseLong(str);
            // A negative amount is reset to 0 without stepping.
            if (l1 < 0L) {
                owner.amountEdit.setText("0");
                return;
            }
            l1 -= owner.extraFlag;
            // Clamps at zero, e.g. 50 with a step of 100 gives 0, while 500 gives 400.
            if (l1 < 0L)
                l1 = 0L;

            owner.amountEdit.setText(String.valueOf(l1));
        }
    }
}
