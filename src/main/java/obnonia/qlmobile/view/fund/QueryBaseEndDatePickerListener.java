/*
 * Opens a DatePickerDialog preset from the query's endYear, endMonth and endDay and reports the
 * chosen date to endDateSetListener. endMonth must be zero-based, as DatePickerDialog expects.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.view.View;

class QueryBaseEndDatePickerListener implements View.OnClickListener {
    final Fund_Query_Base queryBase;

    QueryBaseEndDatePickerListener(Fund_Query_Base base) {
        this.queryBase = base;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(this.queryBase.context, this.queryBase.endDateSetListener, this.queryBase.endYear, this.queryBase.endMonth, this.queryBase.endDay).show();
    }
}
