/*
 * For every broadcast it receives, asks the MainTabHost to refresh its mail badge. The intent's
 * contents are not read.
 */
package obnonia.qlmobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainTabHostReceiver extends BroadcastReceiver {

	final MainTabHost mainTabHost;

	MainTabHostReceiver(MainTabHost mainTabHost) {
		this.mainTabHost = mainTabHost;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mainTabHost.updateMailBadge();
	}
}
