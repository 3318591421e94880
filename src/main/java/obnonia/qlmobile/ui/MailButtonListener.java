package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 返回按钮: goes back one level in the mail screens.
 */
class MailButtonListener implements View.OnClickListener {
	final MailActivity activity;

	MailButtonListener(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
