/*
 * Tracks the code field across the three TextWatcher callbacks. beforeTextChanged stores the old
 * text and length. onTextChanged asks the owner to look up the stock when a change starting below
 * six characters leaves exactly six. afterTextChanged removes the character before the cursor when
 * a six-character code grows past six.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

/**
 * Limits the stock code to six characters and requests the stock once six are entered.
 */
class CodeTextWatcher implements TextWatcher {

    final RR_TradeBuySell_DBPHZ owner;

    private int selectionStart;

    private int selectionEnd;

    private CharSequence previousText;

    private int previousLength;
    private int currentLength;

    CodeTextWatcher(final RR_TradeBuySell_DBPHZ owner) {
        this.owner = owner;
        previousLength = 0;
        currentLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {

        selectionStart = owner.codeEdit.getSelectionStart();
        selectionEnd = owner.codeEdit.getSelectionEnd();

        if (previousText.length() > 6) {

            if (previousLength == 6) {
                // Deletes the character just before the cursor, the one just typed, then writes
                // the shortened text back into the field.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                owner.codeEdit.setText(s);
                owner.codeEdit.setSelection(tempSelection);

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        previousLength = s.length();
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        Logger.logDebug("TAG", "[TextWatcher][onTextChanged]1 bef_count = " + previousLength + ", before=" + before);
        // Changes that start from six or more characters never request, so edits to a full code
        // and the trimming above do not trigger a lookup.
        if (previousLength >= 6) {
            return;
        }

        currentLength = s.length();
        // Typing the sixth digit of "600000" calls autoRequestStock("600000") once. A paste that
        // jumps straight past six characters requests nothing.
        if (currentLength == 6) {
            String code = s.toString();
            owner.autoRequestStock(code);


        }
    }
}
