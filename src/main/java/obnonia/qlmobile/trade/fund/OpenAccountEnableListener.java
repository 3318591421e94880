/*
 * Ties the fund-name field to a spinner: position 0 disables the field and drops its focus, and
 * any other position enables and focuses it. An empty selection leaves it unchanged.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class OpenAccountEnableListener implements AdapterView.OnItemSelectedListener {
	final OpenAccountActivity activity;

	OpenAccountEnableListener(final OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent,
			final View view,
			final int position, final long id) {
		if (position == 0) {
			activity.fundNameField.setEnabled(false);
			activity.fundNameField.clearFocus();
		} else {
			activity.fundNameField.setEnabled(true);
			activity.fundNameField.requestFocus();
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}
}
