package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps codeEdit at 5 characters and asks for a quote once a fifth character is typed.
 */
class MaxFiveCharWatcher implements TextWatcher {
    private CharSequence previousText; // 变动前字符串
    private int previousLength; // 前一个字符长度
    private int currentLength; // 当前字符长度
    private int selectionStart;
    private int selectionEnd;

    final TradeBuySell_SendOrder_Base owner;

	MaxFiveCharWatcher(TradeBuySell_SendOrder_Base base) {
		owner = base;
		previousLength = 0;
		currentLength = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = owner.codeEdit.getSelectionStart();
		selectionEnd = owner.codeEdit.getSelectionEnd();

		// Acts only when the text had exactly 5 characters before the edit. It removes the
		// character before the cursor and puts the cursor where it was.
		if (previousText.length() > 5) {
			if (previousLength == 5) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart - 1;

				owner.codeEdit.setText(s);
				owner.codeEdit.setSelection(tempSelection);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// 变动前字符串长度
		previousLength = s.length();
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 最多5
		if (previousLength >= 5) {
			return;
		}
		// 当前字符串长度
		currentLength = s.length();
		if (currentLength == 5) {
			String text = s.toString();
			owner.queryStockQuote(text);
		}

	}

}
