/*
 * Dispatches trade-session messages for the settings screen. 212 closes it and returns to the
 * login view. 200 with arg1 30 or 25 goes to password-changed handling. 201 shows the error text.
 * 202 to 204 go to the lock, timeout and disconnect handlers.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.ui.DialogUtil;

class TradeSettingPreferenceHandler extends Handler {
    final TradeSettingPreference preference;
    
    TradeSettingPreferenceHandler(TradeSettingPreference pref) {
        preference = pref;
    }
    
    @Override
    public void handleMessage(Message msg) {
		switch(msg.what) {
		case 212:
			preference.finish();
			preference.app.mainTabHost.changeToLoginView();
			break;
		case 200:
			if(msg.arg1==30) {
				preference.handlePasswordChangedMessage(msg);
			} else if(msg.arg1==25) {
				preference.handlePasswordChangedMessage(msg);
			}
			break;
		case 201:
			preference.dismissProgressDialog();
			String desc = (String)msg.obj;
			// An empty description only closes progress and shows no alert.
			if(desc.length()>0)
				DialogUtil.showAlert(preference.preferenceContext, "提示", desc);
			break;
		case 202:
			preference.handleLockMessage(msg);
			break;
		case 203:
			preference.handleTimeoutMessage(msg);
			break;
		case 204:
			preference.handleDisconnectMessage(msg);
			break;
		}
		
		super.handleMessage(msg);
    }
}
