/*
 * Limits the stock-code field of the order form to six characters and starts a stock lookup when
 * the code reaches six. beforeTextChanged saves the old text and length that the other two
 * callbacks read, so it must run first in each edit, as TextWatcher's call order provides.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

/** 代码输入文本监听：限制长度，6位时自动发起查询 */
class CodeTextWatcher implements TextWatcher {
    final SGT_TradeBuySell_SendOrder_Base base;
    private int selStart, selEnd;
    private int prevLength = 0;
    private int newLength = 0;
    private CharSequence prevText;

    CodeTextWatcher(SGT_TradeBuySell_SendOrder_Base stockCodeNo) {
        base = stockCodeNo;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selStart = base.codeEdit.getSelectionStart();
        selEnd = base.codeEdit.getSelectionEnd();
        if (prevText.length() > 6 && prevLength == 6) {
            // Removes the character just before the cursor, so a seventh digit typed into a
            // six-digit code is dropped and the cursor moves back one place.
            s.delete(selStart - 1, selEnd);
            int tempSelection = selStart - 1;
            base.codeEdit.setText(s);
            base.codeEdit.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        prevLength = s.length();
        prevText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.logDebug("TAG", "[TextWatcher][onTextChanged] bef_count = " + prevLength + ", before=" + before);

        // The lookup fires only on the step to six characters: "12345" plus one digit gives
        // prevLength 5 and length 6, so "123456" is requested, while any edit that starts at six
        // returns here.
        if (prevLength >= 6)
            return;
        newLength = s.length();
        if (newLength == 6) {
            String stockCode = s.toString();
            base.autoRequestStock(stockCode);
        }
    }

}
