/*
 * Limits a numeric field to three decimal places and passes each change of its text to the owning
 * buy page through setValue_RZBL.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class ProportionTextWatcher implements TextWatcher {
	final TradeIPO_Buy buyPage;

	private boolean updating;

	ProportionTextWatcher(TradeIPO_Buy buyPage) {
		this.buyPage = buyPage;
		updating = false;
	}

	// Keeps at most three decimal places
	@Override
	public void afterTextChanged(Editable edit) {
		
		String value = edit.toString();
		int pointPos = value.indexOf(".");
		// With the point at index p, the character at p+4 is removed, so "12.3456" (p=2) becomes
		// "12.345"; a leading point (p=0) is not checked, and each call removes one character.
		if (pointPos > 0
				&& value.length() - pointPos - 1 > 3) {
			edit.delete(pointPos + 3 + 1, pointPos + 3 + 2);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	} 

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.logDebug("TAG", "[rzbl][onTextChanged]---> "+s.toString());

		String rzbl = s.toString();
		updating = true;

		
		buyPage.setValue_RZBL(rzbl);
		
		updating = false;
		
	}
}
