/*
 * Click listener that raises the order amount by extraFlag and writes it back; for tradeType 2 the
 * result is capped at the usable number shown. Example: 300 plus an extraFlag of 100 gives 400,
 * which is cut to 350 when the usable number is 350.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.TextUtils;
import android.view.View;

class SendOrderAmountClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base sendOrder;

    SendOrderAmountClickListener(HGT_TradeBuySell_SendOrder_Base base) {
        sendOrder = base;
    }

    public void onClick(View v) {
        String strAmount = this.sendOrder.amountEdit.getText().toString();
        if (strAmount.length() > 0) {
            // Long.parseLong throws on text that is not a whole number; empty text leaves the
            // field unchanged.
            long lAmount = Long.parseLong(strAmount);
            long lResult = lAmount + this.sendOrder.extraFlag;
            // 如果是卖出，不能超过持仓数
            if (this.sendOrder.tradeType == 2) {
                String strUsableNum = this.sendOrder.usableNumText.getText().toString();
                if (!TextUtils.isEmpty(strUsableNum) && strUsableNum.length() > 0) {
                    long nAmountLimit = Long.parseLong(strUsableNum);
                    if (lResult >= nAmountLimit) {
                        lResult = nAmountLimit;
                    }
                }
            }
            this.sendOrder.amountEdit.setText(String.valueOf(lResult));
        }
    }
}
