package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

/**
 * Watches codeEdit. It caps the text at 6 characters and starts a stock lookup when the text first
 * reaches 6.
 */
class SendOrderPriceTextWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    private int previousLength;
    private int currentLength;
    private CharSequence previousText;
    final SH_TradeBuySell_SendOrder_Base owner;

    SendOrderPriceTextWatcher(SH_TradeBuySell_SendOrder_Base base) {
        this.owner = base;
        this.previousLength = 0;
        this.currentLength = 0;
    }

    public void afterTextChanged(Editable editable) {
        // The cursor is read after the edit, so selectionStart points just past the typed
        // character.
        this.selectionStart = owner.codeEdit.getSelectionStart();
        this.selectionEnd = owner.codeEdit.getSelectionEnd();

        // the code already had 6 characters: drop the one just typed
        if (this.previousText.length() > 6) {
            if(this.previousLength == 6) {
                // Deletes the character before the cursor, then re-sets the text and puts the
                // cursor where that character was, which setText would move. The re-entrant pass from setText sees 6
                // characters and does nothing.
                editable.delete(this.selectionStart -1 , this.selectionEnd);
                int i = this.selectionStart - 1;
                owner.codeEdit.setText(editable);
                owner.codeEdit.setSelection(i);
            }
        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
        this.previousLength = sequence.length();
        this.previousText = sequence;
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        Logger.logDebug("TAG", "[TextWatcher][onTextChanged] bef_count = " + this.previousLength + ", before=" + before);

        // The lookup fires only when the text grows from under 6 characters to exactly 6, so edits
        // made at 6 do not re-query.
        if (this.previousLength >= 6) {
            return;
        }
        this.currentLength = sequence.length();
        if (this.currentLength == 6) {
            String text = sequence.toString();
            owner.autoRequestStock(text);
        }
    }

}
