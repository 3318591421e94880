/*
 * Adds one step to the quantity field, using the owner's accountType as the step; for tradeSide 2
 * it caps the result at the number shown in usableNumView. An empty quantity field stays empty.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.TextUtils;
import android.view.View;

/** 数量增加按钮：按步长增加数量，交易方向为 2 时不超过可用数量 */
class QuantityFillListener implements View.OnClickListener {
    final SGT_TradeBuySell_SendOrder_Base owner;

    QuantityFillListener(SGT_TradeBuySell_SendOrder_Base orderBase) {
        owner = orderBase;
    }

    @Override
    public void onClick(View v) {
        String ejsString = owner.amountEdit.getText().toString();
        long currentValue;
        if (ejsString.length() > 0) {
            currentValue = Long.parseLong(ejsString);
            long amount = currentValue + owner.accountType;
            if (owner.tradeSide == 2) {
                String valueString = owner.usableNumView.getText().toString();
                long value2;
                if (!TextUtils.isEmpty(valueString) && valueString.length() > 0) {
                    value2 = Long.parseLong(valueString);
                    // Example: quantity 100 with a step of 100 gives 200; with tradeSide 2 and a
                    // usable value of 150 the field shows 150. An empty usable view sets no cap.
                    if (amount >= value2)
                        amount = value2;
                }
            }
            owner.amountEdit.setText(String.valueOf(amount));
        }
    }

}
