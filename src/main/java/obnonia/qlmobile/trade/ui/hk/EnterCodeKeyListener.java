/*
 * Key listener for the code field: releasing Enter while the field holds text starts a stock
 * lookup for that text, untrimmed, and consumes the event.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

/** 代码输入框按键监听：回车抬起时查询 */
class EnterCodeKeyListener implements View.OnKeyListener {
    final US_TradeBuySell_SendOrder_Base owner;

    EnterCodeKeyListener(US_TradeBuySell_SendOrder_Base sendOrderBase) {
        owner = sendOrderBase;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false for Enter presses, for Enter on empty text and for every other key
        // leaves those events to the view's default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String str = owner.codeEdit.getText().toString();
                if (str.length() > 0) {
                    Logger.logDebug("US_TradeBuySell_SendOrder_Base",
                            "OnKeyListener 2, code = enter, str = " + str);
                    owner.autoRequestStock(str);
                    return true;
                }
            }
            break;
        }
        return false;
    }

}
