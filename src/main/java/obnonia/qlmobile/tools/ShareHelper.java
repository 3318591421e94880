/*
 * Starts activities from a Context: openUrl shows a link in WebViewActivity, and share opens the
 * system chooser for plain text; both add FLAG_ACTIVITY_NEW_TASK, so a non-activity context works.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.content.Intent;

import obnonia.qlmobile.ui.WebViewActivity;

/**
 * 分享文字, 打开网页.
 */
public class ShareHelper {

	/** Opens url in the app's WebViewActivity. */
	public static void openUrl(Context context, String title, String url, boolean flag) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Offers text to the apps that share plain text. */
	public static void share(Context context, String title, String text, boolean flag) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// title serves as both the subject and the chooser's heading.
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
