/*
 * Opens loginConfig's url in whichever app handles an ACTION_VIEW intent, normally a browser.
 */
package obnonia.qlmobile.trade.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import obnonia.qlmobile.tools.ToastHelper;

class OpenAccountBrowserListener implements DialogInterface.OnClickListener {
	final LoginOpenAccountClickListener loginListener;
	
	OpenAccountBrowserListener(LoginOpenAccountClickListener listener) {
		loginListener = listener;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String url = loginListener.activity.loginConfig.url;
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse(url));
		// When no app can handle the link, startActivity throws ActivityNotFoundException. The
		// exception is caught and a dialog says no browser was found, so the screen does not
		// crash.
		try {
			loginListener.activity.startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastHelper.showDialog(loginListener.activity.context, "没有找到浏览器应用程序！");
		}
	}
}
