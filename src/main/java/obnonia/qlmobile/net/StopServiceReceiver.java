/*
 * On any broadcast, marks the owning MailService as stopped, then calls its stopSelf.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopServiceReceiver extends BroadcastReceiver {
	StopServiceReceiver(MailService mailService) {
		this.service = mailService;
	}

	final MailService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		service.stopped = true;
		service.stopSelf();
	}
}
