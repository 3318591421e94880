/*
 * Toggles the static m_bIsChecked_Remind flag and the remind checkbox image, then saves the trade
 * profile.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class SavePasswordClickListener implements android.view.View.OnClickListener {

	final TradeLoginActivity activity;

	SavePasswordClickListener(TradeLoginActivity tradeloginactivity) {
		super();
		activity = tradeloginactivity;
	}

	public void onClick(View view) {
		// The image follows the flag before it flips, so true becomes unchecked and false becomes
		// checked.
		if (TradeLoginActivity.m_bIsChecked_Remind) {
			activity.remindButton.setBackgroundResource(R.drawable.checkbox_normal);
		} else {
			activity.remindButton.setBackgroundResource(R.drawable.checkbox_check);
		}
		TradeLoginActivity.m_bIsChecked_Remind = !TradeLoginActivity.m_bIsChecked_Remind;
		// Field texts are refreshed only when loginMode is 0; in any other mode saveTradeProfile
		// runs with the texts already held.
		if (activity.app.loginMode == 0) {
			TradeLoginActivity tradeloginactivity = activity;
			tradeloginactivity.userText = tradeloginactivity.userEdit.getText().toString();
			tradeloginactivity = activity;
			tradeloginactivity.passwordText = tradeloginactivity.passwordEdit.getText().toString();
		}
		activity.saveTradeProfile();
	}
}
