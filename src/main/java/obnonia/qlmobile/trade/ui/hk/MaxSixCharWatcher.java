package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

/**
 * Caps codeEdit at 6 characters and asks for stock details once a sixth character is typed.
 */
class MaxSixCharWatcher implements TextWatcher {
    private CharSequence previousText; // 变动前字符串
    private int selectionStart;
    private int selectionEnd;
    private int previousLength; // 前一个字符长度
    private int currentLength; // 当前字符长度
    
	final HGT_TradeBuySell_SendOrder_Base base;

	MaxSixCharWatcher(HGT_TradeBuySell_SendOrder_Base base) {
		this.base = base;
		previousLength = 0;
		currentLength = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = base.codeEdit.getSelectionStart();
		selectionEnd = base.codeEdit.getSelectionEnd();

		// Acts only when the text had exactly 6 characters before the edit. It removes the
		// character before the cursor and puts the cursor where it was.
		if (previousText.length() > 6) {
			if (previousLength == 6) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart - 1;

				base.codeEdit.setText(s);
				base.codeEdit.setSelection(tempSelection);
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
		Logger.logDebug("TAG","[TextWatcher][onTextChanged] bef_count = " + previousLength + ", before=" + before);	
		// 6位股票代码自动报价
		// 最多6
		if (previousLength >= 6) {
			return;
		}
		// 当前字符串长度
		currentLength = s.length();
		if (currentLength == 6) {
			String text = s.toString();
			base.requestStockDetail(text);
		}
		
		
	}

}
