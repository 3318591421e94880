/*
 * Stores the date picked for the start of a fund query range on the owner. The date is kept both
 * as year, month and day fields and as a slash-separated string, and the start date button is then
 * updated.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class FundQueryStartDateListener implements DatePickerDialog.OnDateSetListener {
	final Fund_Query_Base owner;

	FundQueryStartDateListener(final Fund_Query_Base owner) { this.owner = owner; }

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		owner.startYear = year;
		owner.startMonth = monthOfYear;
		owner.startDay = dayOfMonth;
		// The picker gives a zero-based month, so one is added for the string, and month index 11
		// is written as 12. setDateButton still receives the zero-based value.
		owner.startDate = owner.startYear + "/" + Utils.padTwoDigits(owner.startMonth + 1)
				+ "/" + Utils.padTwoDigits(owner.startDay);
		owner.setDateButton(R.id.btn_date_start, owner.startYear, owner.startMonth,
				owner.startDay);
	}

}
