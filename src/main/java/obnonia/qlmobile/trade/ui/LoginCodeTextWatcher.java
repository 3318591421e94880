/*
 * Text watcher for a login verification field that calls checkVerificationInput with its type once
 * the text reaches the length that type needs; the before and after callbacks do nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.trade.codes.TradeCodes;

class LoginCodeTextWatcher implements TextWatcher {
	/**
	 * Compared against the TradeCodes start, end and token codes to choose the required length.
	 */
	final String type;
	final TradeLoginActivity activity;

	LoginCodeTextWatcher(TradeLoginActivity tradeloginactivity, String s) {
		activity = tradeloginactivity;
		type = s;
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Submit automatically once the code reaches its full length
		if (((TextUtils.equals(type, TradeCodes.getStartCode()) || TextUtils.equals(type, TradeCodes.getEndCode())) && s.length() == 4) || 
			(TextUtils.equals(type, TradeCodes.getTokenCode()) && s.length() == 6)) {
			activity.checkVerificationInput(type);
		}
	}
}
