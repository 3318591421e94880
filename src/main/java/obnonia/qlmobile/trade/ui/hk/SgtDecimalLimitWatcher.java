/*
 * Price watcher that limits input to three decimals and then updates the price difference view
 * after each edit.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

class SgtDecimalLimitWatcher implements TextWatcher {
    final SGT_TradeBuySell_SendOrder_Base sgtSendOrder;
    SgtDecimalLimitWatcher(final SGT_TradeBuySell_SendOrder_Base sgtSendOrder) {
        this.sgtSendOrder = sgtSendOrder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String tempStr = s.toString();
        // 最大允许输入3位小数
        int posDot = tempStr.indexOf(".");
        // posDot > 0 skips a leading dot. For example, 1.2345 has posDot 1 and four decimals, so
        // delete(5, 6) removes the 5 and leaves 1.234. That delete fires afterTextChanged again,
        // and the second pass reaches the price difference code.
        if (posDot > 0) {
            if (tempStr.length() - posDot - 1 > 3) {
                s.delete(posDot + 4, posDot + 5);
                return;
            }
        }
        String value = s.toString();
        // Empty text leaves the price difference as it is. A minus sign sets it to 0, and any
        // other text sets it to 0.01 and starts the max quantity query.
        if (value.length() > 0) {
            if (value.contains("-")) {
                sgtSendOrder.priceDiffView.setText("0");
            } else {
                sgtSendOrder.priceDiffView.setText("0.01"); // 设置价差
                sgtSendOrder.startAutoQueryMaxNum(); // 查询一下最大可买
            }
        }
    }
}
