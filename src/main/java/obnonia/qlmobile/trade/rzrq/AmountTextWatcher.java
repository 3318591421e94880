/*
 * Watches the amount field of the owning trade screen and only writes each new text to the debug
 * log. The before and after callbacks are empty, so the text is never changed here.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

/**
 * Logs changes of the amount text.
 */
class AmountTextWatcher implements TextWatcher {

	final RR_TradeBuySell_DBPHZ owner;

	AmountTextWatcher(final RR_TradeBuySell_DBPHZ owner) {
        this.owner = owner;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		Logger.logDebug("amount", "[TextWatcher][onTextChanged]" + s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
}
