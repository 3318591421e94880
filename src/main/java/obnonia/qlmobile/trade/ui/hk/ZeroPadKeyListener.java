/*
 * Pads the stock code field with leading zeros to six characters when the handled key is released,
 * turning "123" into "000123".
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.view.View;

class ZeroPadKeyListener implements View.OnKeyListener {
	final SGT_TradeBuySell_SendOrder_Base owner;

	ZeroPadKeyListener(SGT_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}

	// On enter, pads the code with leading zeros to six characters
	@Override
	public boolean onKey(View view, int code, KeyEvent event) {
		if (code == 66 && event.getAction() == KeyEvent.ACTION_UP) {

			String s1 = owner.codeEdit.getText().toString();
			StringBuilder builder = new StringBuilder(s1);
			// Empty text stays empty and codes of six or more characters are left unchanged;
			// returning false lets the key event go on to other handlers.
			if (builder.length() > 0) {
				while (builder.length() < 6) {
					builder.insert(0, "0");
				}
				owner.codeEdit.setText(builder.toString());
			}
			return false;
		}
		return false;
	}


}
