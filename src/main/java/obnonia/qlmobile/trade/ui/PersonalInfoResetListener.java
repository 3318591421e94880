/*
 * On a dialog press, empties the name and identity fields and restores their hints from the
 * customer account-check data, leaving the other fields as typed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class PersonalInfoResetListener implements android.content.DialogInterface.OnClickListener {

	final TradePersonalInfoActivity activity;

	PersonalInfoResetListener(TradePersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.nameEdit.setText("");
		activity.identifyEdit.setText("");
		activity.nameEdit.setHint(activity.customerInfo.accountCheck.nameHint);
		activity.identifyEdit.setHint(activity.customerInfo.accountCheck.idNumberHint);
	}
	
}
