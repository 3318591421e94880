/*
 * Text watcher for the code field. It records the text and its length before each change. It
 * requests stock data through autoRequestStock once an edit brings the length from under six to
 * exactly six. After a change that would exceed six characters, it cuts out the character just
 * typed.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class CodeInputWatcher implements TextWatcher
{
    /**
     * Length of the text just before the current change. It gates both the stock request and the
     * trimming.
     */
    private int beforeCount;
    private int currentCount;
    private int selectionEnd;
    private int selectionStart;
    /**
     * Text reference handed to beforeTextChanged and read again in afterTextChanged.
     */
    private CharSequence lastText;
    final RR_TradeBuySell_ZJHQ owner;

    CodeInputWatcher(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
        beforeCount = 0;
        currentCount = 0;
    }

    @Override
    public void afterTextChanged(final Editable s)
    {
        selectionStart = owner.codeEdit.getSelectionStart();
        selectionEnd = owner.codeEdit.getSelectionEnd();
        // the code is limited to six characters
        if (lastText.length() > 6)
        {
            // Trimming runs only when the text was exactly six characters long before the change.
            if (beforeCount != 6)
                return;
            // Deletes from one before the cursor to the selection end, then puts the cursor where
            // the removed character was.
            s.delete(selectionStart - 1, selectionEnd);
            int i = selectionStart - 1;
            owner.codeEdit.setText(s);
            owner.codeEdit.setSelection(i);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
        beforeCount = s.length();
        lastText = s;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        Logger.logDebug("TAG", "[TextWatcher][onTextChanged]1 bef_count = " + beforeCount + ", before=" + before);
        // Edits that start from six or more characters never trigger a request. A request follows
        // only growth from fewer characters, for example typing the sixth digit of 60051 to get
        // 600519.
        if (beforeCount >= 6)
            return;
        currentCount = s.length();
        if (currentCount != 6)
            return;
        String str = s.toString();
        owner.autoRequestStock(str);
    }
}
