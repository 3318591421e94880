package obnonia.qlmobile.trade.fund;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

/**
 * Buttons of the account-opening form: 提交, 重置, and 开户 which opens the new-account screen.
 */
class OpenAccountClickListener implements View.OnClickListener {
	final OpenAccountActivity activity;

	OpenAccountClickListener(final OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_commit) {
			activity.onCommitClicked();
		} else if (v.getId() == R.id.btn_reset) {
			activity.onResetClicked();
		} else if (v.getId() == R.id.btn_register) {
			activity.openNewAccountScreen();
		}
	}
}
