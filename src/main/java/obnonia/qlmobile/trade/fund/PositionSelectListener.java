package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.tools.Logger;

/**
 * Switches the company spinner's list to match the certificate type: position 0 shows
 * companyNames, and any other position shows typeNames. A new adapter is built on every selection.
 */
class PositionSelectListener implements AdapterView.OnItemSelectedListener {

	final  OpenAccountActivity_New activity;

	PositionSelectListener(OpenAccountActivity_New activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		activity.certTypeIndex = position;
		Logger.logDebug(OpenAccountActivity_New.TAG, "onItemSelected--->position = " + position);
		if (position == 0) {
			activity.companyNameAdapter = new ArrayAdapter<String>(activity.context,
					android.R.layout.simple_spinner_item, activity.companyNames);
			activity.companyNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.companySpinner.setAdapter(activity.companyNameAdapter);
		} else {
			activity.companyNameAdapter = new ArrayAdapter<String>(activity.context,
					android.R.layout.simple_spinner_item, activity.typeNames);
			activity.companyNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.companySpinner.setAdapter(activity.companyNameAdapter);
		}
		// Resets to the first entry so the selection stays inside the newly loaded list.
		activity.companySpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
