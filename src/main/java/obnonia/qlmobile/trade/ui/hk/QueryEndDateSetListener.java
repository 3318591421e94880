/*
 * Stores the date picked for the end of the query range in the query screen's endYear, endMonth
 * and endDay, then builds the end-date text and shows the date on the end-date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class QueryEndDateSetListener implements DatePickerDialog.OnDateSetListener {
    QueryEndDateSetListener(TradeQuery_Base tradeQuery_base) {
        this.query = tradeQuery_base;
    }

    private final TradeQuery_Base query;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        query.endYear = year;
        query.endMonth = month;
        query.endDay = day;
        // DatePicker reports months counting from zero, so 1 is added for the text only, while
        // endMonth keeps the raw value.
        query.endDateText = query.endYear + "/" + Utils.padTwoDigits(query.endMonth + 1) + "/" + Utils.padTwoDigits(query.endDay);
        query.setDateText(R.id.btn_date_end, query.endYear, query.endMonth, query.endDay);
    }
}
