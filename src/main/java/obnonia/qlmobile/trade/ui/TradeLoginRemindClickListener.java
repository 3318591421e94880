/*
 * Saves the checkbox state held in isShowing under the isRemind preference, then opens
 * System_LoginActivity and dismisses the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.System_LoginActivity;

class TradeLoginRemindClickListener implements View.OnClickListener
{
	final SharedPreferences preferences;
	final TradeLoginActivity activity;
	TradeLoginRemindClickListener(TradeLoginActivity tradeLoginActivity, SharedPreferences sp)
	{
		activity = tradeLoginActivity;
		preferences = sp;
	}

	@Override
	public void onClick(View v)
	{
		Logger.logDebug("TAG", " *** isCheck = "+activity.isShowing);
		// commit writes synchronously, so the value is stored before the login screen starts.
		preferences.edit()
				.putBoolean("isRemind", activity.isShowing)
				.commit();
		
		Intent intent = new Intent(activity,
				System_LoginActivity.class);
		
		activity.startActivity(intent);
		activity.mDialog.dismiss();
	}
	
	
}
