/*
 * Switches the certificate spinner between two lists according to the chosen account type.
 * Position 0 shows certTypes and any other position shows businessCertTypes.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.tools.Logger;

class OpenAccountTypeListener implements AdapterView.OnItemSelectedListener {
	final OpenAccountActivity activity;

	OpenAccountTypeListener(final OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent,
			final View view,
			final int position, final long id) {
		// Position 0 shows certTypes and any other position shows businessCertTypes.
		activity.selectedCertType = position;
		Logger.logDebug(OpenAccountActivity.TAG, "onItemSelected--->position = " + position);
		if (activity.selectedCertType == 0) {
			// A fresh adapter is built on each selection.
			activity.certTypeAdapter = new ArrayAdapter<>(
					activity.parentContext,
					android.R.layout.simple_spinner_item, activity.certTypes);
			activity.certTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certSpinner.setAdapter(activity.certTypeAdapter);

		} else {
			activity.certTypeAdapter = new ArrayAdapter<>(
					activity.parentContext,
					android.R.layout.simple_spinner_item, activity.businessCertTypes);
			activity.certTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certSpinner.setAdapter(activity.certTypeAdapter);
		}
		// Resets to the first entry so a position from the old list is not kept against a list of
		// different length. For example, index 3 would be out of range in a two-entry list.
		activity.certSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

}
