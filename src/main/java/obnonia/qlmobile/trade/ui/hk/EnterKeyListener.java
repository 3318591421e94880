/*
 * Key listener for the code field that reformats the code input when Enter is released.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final TradeBuySell_SendOrder_Base sendOrder;
    EnterKeyListener(final TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 如果是回车键去掉系统默认处理
        boolean flag;
        // Only Enter's ACTION_UP runs formatCodeInput, and its result says whether the event is
        // consumed. Other keys and the Enter press-down return false.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_UP) {
            flag = sendOrder.formatCodeInput();
        } else {
            flag = false;
        }
        return flag;
    }
}
