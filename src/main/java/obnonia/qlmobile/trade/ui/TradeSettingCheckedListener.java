/*
 * Checkbox listener that copies the checked state into the mobile object's tradeLoginXXHXMsgHide
 * field. It saves that value under checkbox_trade_setting_xxhx_hide in the private trade_setting
 * preferences.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class TradeSettingCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final LoginInfoDialog adapter;

	TradeSettingCheckedListener(LoginInfoDialog logininfodialog) {
		adapter = logininfodialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.mobile.tradeLoginXXHXMsgHide = isChecked;
		SharedPreferences.Editor editor = adapter.context.getSharedPreferences("trade_setting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("checkbox_trade_setting_xxhx_hide", adapter.mobile.tradeLoginXXHXMsgHide);
		// commit() writes synchronously, so the value is stored before the callback returns.
		editor.commit();
	}
}
