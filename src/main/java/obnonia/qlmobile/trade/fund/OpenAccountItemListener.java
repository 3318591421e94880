/*
 * Sets certType from digits at the selected spinner position. When a default account exists, it
 * writes that account's code into the certificate number field, overwriting what the user typed
 * each time a type is chosen.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class OpenAccountItemListener implements AdapterView.OnItemSelectedListener {
	final OpenAccountActivity activity;

	OpenAccountItemListener(final OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent,
			final View view,
			final int position, final long id) {
		// digits must line up with whichever name list the spinner currently shows.
		activity.certType = activity.digits[position];
		if (activity.app.accountData.defaultAccount != null)
			activity.certNumberField.setText(activity.app.accountData.defaultAccount.code);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}
}
