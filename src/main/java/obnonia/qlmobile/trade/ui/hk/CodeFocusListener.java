/*
 * Focus listener for the send-order form that reacts only when the view with id edit_code loses
 * focus; other views and focus gains pass through the switch with no effect.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

/** 代码输入框焦点变化：失焦时只读取代码长度，不做其他处理 */
class CodeFocusListener implements View.OnFocusChangeListener {
    final US_TradeBuySell_SendOrder_Base owner;

    CodeFocusListener(US_TradeBuySell_SendOrder_Base sendOrderBase) {
        owner = sendOrderBase;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.edit_code:
            if (!hasFocus) {
                owner.codeEdit.getText().toString().length();
            }
            break;
        }
    }

}
