/*
 * Opens a DatePickerDialog preset from startYear, startMonth and startDay and delivers the picked
 * date to startDateSetListener. startMonth must be zero-based, as DatePickerDialog expects.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.view.View;

class QueryBaseStartDatePickerListener implements View.OnClickListener {
    final Fund_Query_Base queryBase;

    QueryBaseStartDatePickerListener(Fund_Query_Base base) {
        this.queryBase = base;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(this.queryBase.context, this.queryBase.startDateSetListener, this.queryBase.startYear, this.queryBase.startMonth, this.queryBase.startDay).show();
    }
}
