/*
 * Text watcher for SH_TradeBuySell_SendOrder_Base that logs each change under the amount tag in
 * onTextChanged; the before and after callbacks are empty, and the stored sendOrder is never read.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class ShSendOrderTextWatcher implements TextWatcher
{
	final SH_TradeBuySell_SendOrder_Base sendOrder;

	ShSendOrderTextWatcher(final SH_TradeBuySell_SendOrder_Base sendOrder) {
		super();
		this.sendOrder = sendOrder;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.logDebug("amount", "[TextWatcher][onTextChanged]" + s);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
