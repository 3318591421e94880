/*
 * Opens a date picker dialog on click, shown over the activity's main tab host, seeded with the
 * activity's year, month and day, and reporting the picked date to its date-set listener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
	
	DatePickerClickListener(Layout_KXCT_CK activity) {
		this.activity = activity;
	}
	
	final Layout_KXCT_CK activity;

	@Override
	public void onClick(View v) {
		DatePickerDialog dialog = new DatePickerDialog(
				activity.app.mainTabHost,
				activity.dateSetListener,
				activity.year,
				activity.month,
				activity.day
				);
		
		dialog.show();
	}
	
}
