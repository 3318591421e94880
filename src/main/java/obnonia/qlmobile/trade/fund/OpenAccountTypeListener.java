package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.tools.Logger;

/**
 * Swaps the certificate type list when the customer type changes.
 */
class OpenAccountTypeListener implements AdapterView.OnItemSelectedListener {
	final OpenAccountActivity activity;

	OpenAccountTypeListener(final OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent,
			final View view,
			final int position, final long id) {
		// Position 0 shows certTypeNames and any other position shows otherCertTypeNames.
		activity.customerTypeIndex = position;
		Logger.logDebug(OpenAccountActivity.TAG, "onItemSelected--->position = " + position);
		if (activity.customerTypeIndex == 0) {
			activity.certTypeAdapter = new ArrayAdapter<>(
					activity.parentContext,
					android.R.layout.simple_spinner_item, activity.certTypeNames);
			activity.certTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certTypeSpinner.setAdapter(activity.certTypeAdapter);

		} else {
			activity.certTypeAdapter = new ArrayAdapter<>(
					activity.parentContext,
					android.R.layout.simple_spinner_item, activity.otherCertTypeNames);
			activity.certTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certTypeSpinner.setAdapter(activity.certTypeAdapter);
		}
		// Resets to the first entry so that a position from the previous list is not kept in the
		// new one.
		activity.certTypeSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

}
