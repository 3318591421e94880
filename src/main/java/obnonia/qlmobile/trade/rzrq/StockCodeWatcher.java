/*
 * Watches the stock code field: reaching six characters from fewer calls the owner's
 * autoRequestStock, and typing past six removes the new character. beforeTextChanged records the
 * pre-edit text and length that the other two callbacks compare against.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class StockCodeWatcher implements TextWatcher {
    private CharSequence previousText;
    private int previousLength;
    private int currentLength;// 编辑后的字符串长度

    private int selectionStart;
    private int selectionEnd;

    final RR_TradeBuySell_ZJHK owner;

    StockCodeWatcher(RR_TradeBuySell_ZJHK zjhk) {
        this.owner = zjhk;
        this.previousLength = 0;
        this.currentLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = owner.codeEdit.getSelectionStart();
        selectionEnd = owner.codeEdit.getSelectionEnd();
        // Fires when the text had six characters before the edit and now reports more; e.g.
        // "600000" with the cursor at 3 and "1" typed gives "6001000", cursor 4, so delete(3,4)
        // restores "600000" and the cursor returns to 4.
        if(previousText.length()>6 && previousLength == 6) {
            // 已经输入6个字符
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            owner.codeEdit.setText(s);
            owner.codeEdit.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence str_edit, int start, int before_count, int count) {
        previousLength = str_edit.length();
        previousText = str_edit;
    }

    @Override
    public void onTextChanged(CharSequence str_edit, int start, int before_count, int count) {
        Logger.logDebug("TAG", "[TextWatcher][onTextChanged]1 bef_count = "+previousLength+", before="+before_count);
        // A pre-edit length of six or more never requests again; only growing to exactly six, such
        // as typing the sixth digit, does.
        if(previousLength >= 6) {
            return;
        }
        currentLength = str_edit.length();
        if (currentLength == 6) {
            String str = str_edit.toString();
            owner.autoRequestStock(str);
        }
    }

}
