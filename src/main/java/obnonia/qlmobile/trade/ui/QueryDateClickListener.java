/*
 * Opens a date picker prefilled with the query's end year, month and day and hosted by the main
 * tab host. The chosen date is reported to the query's endDateListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.DatePickerDialog;
import android.view.View;

class QueryDateClickListener implements View.OnClickListener {
	final Layout_Trade_Query query;

	QueryDateClickListener(Layout_Trade_Query query) {
		super();
		this.query = query;
	}

	@Override
	public void onClick(View v) {
		DatePickerDialog dlg = new DatePickerDialog(query.app.mainTabHost,
				query.endDateListener, query.endYear, query.endMonth,
				query.endDay);
		dlg.show();
	}
}
