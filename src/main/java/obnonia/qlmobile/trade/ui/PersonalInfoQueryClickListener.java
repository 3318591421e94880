/*
 * Submits the edited personal details: the text of the seven edit fields, in name, ID, address,
 * zip, email, phone and mobile order, plus holdVolume, an empty string and errorMsg, goes to
 * submitModify.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class PersonalInfoQueryClickListener implements android.view.View.OnClickListener {

	final TradePersonalInfoActivity activity;

	PersonalInfoQueryClickListener(TradePersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitModify(activity.nameEdit.getText().toString(), activity.identifyEdit.getText().toString(), activity.addressEdit.getText().toString(),activity.zipEdit.getText().toString(), activity.emailEdit.getText().toString(), activity.phoneEdit.getText().toString(), activity.mobilePhoneEdit.getText().toString(), activity.personalInfo.holdVolume, "", activity.personalInfo.errorMsg);
	}

}
