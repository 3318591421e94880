/*
 * Reacts to a selection in one of the activity's spinners. It stores the position as
 * selectedCertIndex and rebuilds the adapter of certTypeSpinner: position 0 lists certTypes, and
 * any other position lists orgCertTypes. Each call makes a new adapter and resets the selection to
 * the first item. An earlier cert type choice is therefore dropped whenever this fires, even when
 * the list kind does not change.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.tools.Logger;

class PositionSelectListener implements AdapterView.OnItemSelectedListener {

	final  OpenAccountActivity_New activity;

	PositionSelectListener(OpenAccountActivity_New activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		activity.selectedCertIndex = position;
		Logger.logDebug(OpenAccountActivity_New.TAG, "onItemSelected--->position = " + position);
		if (position == 0) {
			activity.certTypeAdapter = new ArrayAdapter<String>(activity.parentContext,
					android.R.layout.simple_spinner_item, activity.certTypes);
			activity.certTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certTypeSpinner.setAdapter(activity.certTypeAdapter);
		} else {
			activity.certTypeAdapter = new ArrayAdapter<String>(activity.parentContext,
					android.R.layout.simple_spinner_item, activity.orgCertTypes);
			activity.certTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.certTypeSpinner.setAdapter(activity.certTypeAdapter);
		}
		activity.certTypeSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
