/*
 * Forces the send-order screen's code field to upper case after each change and moves the cursor
 * to the end.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

class UpperCaseTextWatcher implements TextWatcher {
    UpperCaseTextWatcher(US_TradeBuySell_SendOrder_Base us_tradeBuySell_sendOrder_base) {
        this.base = us_tradeBuySell_sendOrder_base;
        lastLength = 0;
        lastCount = 0;
    }

    private CharSequence lastText;
    private int lastLength;
    private int lastCount;
    private final US_TradeBuySell_SendOrder_Base base;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // lastLength and lastText record the text as it was before each change.
        lastLength = s.length();
        lastText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 限制为大写
        base.codeEdit.removeTextChangedListener(base.codeTextWatcher);
        base.codeEdit.setText(s.toString().toUpperCase());
        // The cursor always moves to the end, even after an edit in the middle of the code.
        base.codeEdit.setSelection(s.toString().length());
        base.codeEdit.addTextChangedListener(base.codeTextWatcher);
    }
}
