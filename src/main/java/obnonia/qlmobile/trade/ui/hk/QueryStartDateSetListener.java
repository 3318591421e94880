/*
 * Stores the date picked for the start of the query range in startYear, startMonth and startDay,
 * then builds the start-date text and shows the date on the start-date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class QueryStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    QueryStartDateSetListener(TradeQuery_Base tradeQuery_base) {
        this.query = tradeQuery_base;
    }

    private final TradeQuery_Base query;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        query.startYear = year;
        query.startMonth = month;
        query.startDay = day;
        // DatePicker reports months counting from zero, so 1 is added for the text only.
        // startMonth keeps the raw value that is passed on to setDateText.
        query.startDateText = query.startYear + "/" + Utils.padTwoDigits(query.startMonth + 1) + "/" + Utils.padTwoDigits(query.startDay);
        query.setDateText(R.id.btn_date_start, query.startYear, query.startMonth, query.startDay);
    }
}
