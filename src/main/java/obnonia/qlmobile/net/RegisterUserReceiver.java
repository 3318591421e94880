/*
 * Updates the shared MailService state from a broadcast carrying user credentials and login
 * fields. With mail push enabled, a null user clears the user and push servers and closes the
 * connection, while the same user changes nothing. A different user reloads push addresses, copies
 * the intent's login fields, closes the connection and sets mReconnectNeeded. With message alarms
 * enabled, message addresses are reloaded into msgAddresses, mMsgClass is given them and reset,
 * and a certify request is sent.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.tools.Logger;

class RegisterUserReceiver extends BroadcastReceiver {
	RegisterUserReceiver(MailService mailService) {
		this.service = mailService;
	}

	final MailService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		String userName = intent.getStringExtra("mUser");
		String password = intent.getStringExtra("mPassWord");
		Logger.logError(MailService.TAG, "registerUserChanged--->onReceive");

		if (service.app.mailPushEnabled) {
			if (userName == null || userName.equals(service.mUser)) {

				if (userName == null) {
					service.mUser = null;
					service.pushServerList.clear();
					service.closeConnect();
				}

			} else {
				service.pushServerList.clear();
				// The cleared list is then replaced by the freshly loaded one.
				service.pushServerList = service.loadAddresses(context, "pushAddress", "push");

				service.mUser = userName;
				service.mPassWord = password;
				service.loginInfo.qsdm = intent.getIntExtra("mQSDM_4X", 0);
				service.loginInfo.yybdm = intent.getIntExtra("mYYBDM", 0);
				service.loginInfo.system = intent.getIntExtra("mSystem", 0);
				service.loginInfo.product = intent.getIntExtra("mProduct", 0);
				service.loginInfo.version = intent.getStringExtra("mVerison");
				service.loginInfo.deviceToken = intent.getStringExtra("mDeviceToken");

				// The connection is closed first, and only then is mReconnectNeeded set to true.
				service.closeConnect();
				service.mReconnectNeeded = true;

			}
		}
		if (service.app.messageAlarmEnabled) {
			List<String> addresses = new ArrayList<String>();
			addresses = service.loadAddresses(service, "pushMsgAddress",
					"push");

			// Assigned even when userName is null.
			service.mUser = userName;
			service.mPassWord = password;

			// The array only grows; with 3 old entries and 2 new, length stays 3 and msgCount of 2
			// marks the valid prefix.
			if (addresses.size() > service.msgAddresses.length) {
				service.msgAddresses = new String[addresses.size()];
			}
			for (int i = 0; i < addresses.size(); i++) {
				service.msgAddresses[i] = addresses.get(i);
			}
			service.msgCount = addresses.size();
			service.mMsgClass.setServerAddresses(service.msgAddresses, service.msgCount);
			service.mMsgClass.reset();

			RequestSender.sendCertify6(service.mMsgClass, service.loginInfo, service.mUser, service.mPassWord);
		}

	}

}
