/*
 * Dialog click handler tied to one MailService and an alarm type. For type 2 it writes 0 to
 * openpricealarmlistTag in the MsgSetting preferences and logs the app's tag.
 */
package obnonia.qlmobile.net;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;

class PriceAlarmListener implements DialogInterface.OnClickListener{
	
	final MailService service;
	final int alarmType;
	
	PriceAlarmListener(MailService service, int type) {
		this.service = service;
		this.alarmType = type; 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (alarmType == 2) {
			Preferences preferences = new Preferences(service.context, "MsgSetting");
			preferences.putInt("openpricealarmlistTag", 0);
			
			Logger.logError(MailService.TAG, "alertMail--->openpricealarmlistTag = "
					+ service.app.getOpenPriceAlarmTag());
			
		}
		// Runs for every alarm type and button.
		dialog.dismiss();
	}

}
