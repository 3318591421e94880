/*
 * Toggles the static m_bIsChecked_Protect flag and sets the protect checkbox image and the user
 * field's transformation to match, then saves the trade profile with the current field texts.
 */
package obnonia.qlmobile.trade.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class PasswordVisibilityClickListener implements android.view.View.OnClickListener {

	final TradeLoginActivity activity;

	PasswordVisibilityClickListener(TradeLoginActivity tradeloginactivity) {
		super();
		activity = tradeloginactivity;
	}

	public void onClick(View view) {
		// The branch reads the flag before it flips: true gives an unchecked box and visible text,
		// false gives a checked box and masked text, so after the flip true means masked.
		if (TradeLoginActivity.m_bIsChecked_Protect) {
			activity.protectButton.setBackgroundResource(R.drawable.checkbox_normal);
			activity.userEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			activity.protectButton.setBackgroundResource(R.drawable.checkbox_check);
			activity.userEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// The flag is static, so all TradeLoginActivity instances share it.
		TradeLoginActivity.m_bIsChecked_Protect = !TradeLoginActivity.m_bIsChecked_Protect;
		Logger.logDebug("TradeLoginActivity", (new StringBuilder())
				.append("protect->onClick  m_bIsChecked_Protect = ").append(TradeLoginActivity.m_bIsChecked_Protect)
				.toString());
		// Both texts are refreshed from the fields just before saveTradeProfile runs.
		TradeLoginActivity tradeloginactivity = activity;
		tradeloginactivity.userText = tradeloginactivity.userEdit.getText().toString();
		tradeloginactivity = activity;
		tradeloginactivity.passwordText = tradeloginactivity.passwordEdit.getText().toString();
		activity.saveTradeProfile();
	}
}
