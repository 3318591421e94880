/*
 * Opens the phone dialer prefilled with the branch phone number from the app's stored branch info.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// 呼叫营业部电话
class BrokerCallListener implements DialogInterface.OnClickListener {
	final ApplyAccountActivity activity;

	BrokerCallListener(ApplyAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// ACTION_DIAL only prefills the number, so the user still places the call.
		Uri uri = Uri.parse("tel:" + activity.app.yybInfo.phone);
		activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
