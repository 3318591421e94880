package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class CertTypeSelectListener implements AdapterView.OnItemSelectedListener {

	final  OpenAccountActivity_New activity;

	CertTypeSelectListener(OpenAccountActivity_New activity) {
		this.activity = activity;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes codeChars, so that array must be at least as long as the list shown
		// in certTypeSpinner.
		activity.certTypeCode = activity.codeChars[position];
		// The branch field is refilled only when customer info is present.
		if(activity.app.accountData.defaultAccount!=null)
			activity.fundCompanyEdit.setText(activity.app.accountData.defaultAccount.branch);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
