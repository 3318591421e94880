package obnonia.qlmobile.trade.fund;

import android.view.View;

/**
 * 开户 button of the new-account form: submits it.
 */
class SubmitClickListener implements View.OnClickListener {
	final OpenAccountActivity_New activity;

	SubmitClickListener(OpenAccountActivity_New activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSubmitClicked();
	}
}
