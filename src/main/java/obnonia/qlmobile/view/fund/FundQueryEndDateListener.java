/*
 * Stores the date picked for the end of a fund query range on the owner. The date is kept both as
 * year, month and day fields and as a slash-separated string, and the end date button is then
 * updated.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class FundQueryEndDateListener implements DatePickerDialog.OnDateSetListener {
	final Fund_Query_Base owner;

	FundQueryEndDateListener(final Fund_Query_Base owner) { this.owner = owner; }

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		owner.endYear = year;
		owner.endMonth = monthOfYear;
		owner.endDay = dayOfMonth;
		// The picker's month is zero based, so the string adds one, turning month index 2 into 3.
		// setDateButton receives the raw zero-based month.
		owner.endDate = owner.endYear + "/" + Utils.padTwoDigits(owner.endMonth + 1) + "/"
				+ Utils.padTwoDigits(owner.endDay);
		owner.setDateButton(R.id.btn_date_end, owner.endYear, owner.endMonth,
				owner.endDay);
	}
}
