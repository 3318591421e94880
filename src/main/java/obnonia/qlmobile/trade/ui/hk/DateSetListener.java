/*
 * Stores the date picked in a DatePickerDialog on the layout and shows it on the date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final Layout_KXCT_CK layout;

	DateSetListener(Layout_KXCT_CK layout_kxct_ck) {
		this.layout = layout_kxct_ck;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.layout.year = year;
		// The picker's month is zero-based and is stored as is. Only the date text adds 1, with
		// month and day passed through Utils.padTwoDigits.
		this.layout.month = monthOfYear;
		this.layout.day = dayOfMonth;
		this.layout.date = this.layout.year + "/"
				+ Utils.padTwoDigits(this.layout.month + 1) + "/"
				+ Utils.padTwoDigits(this.layout.day);
		this.layout.setButtonDate(R.id.button_date, this.layout.year,
				this.layout.month, this.layout.day);
	}
}
