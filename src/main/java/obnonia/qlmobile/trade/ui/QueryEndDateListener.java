/*
 * Stores a date picked as the query's end date on the query page. It keeps the raw year, month and
 * day fields, builds a formatted string, then updates the end-date button text.
 */
package obnonia.qlmobile.trade.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

/**
 * 结束日期监听.
 */
class QueryEndDateListener implements DatePickerDialog.OnDateSetListener {

    final Layout_Trade_Query queryActivity;

    QueryEndDateListener(Layout_Trade_Query queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        queryActivity.endYear = year;
        queryActivity.endMonth = monthOfYear;
        queryActivity.endDay = dayOfMonth;

        // The picker's month is zero-based, so one is added only for the string. For example, year
        // Y, month 0 and day 5 become "Y/01/05".
        queryActivity.endDate
                = queryActivity.endYear + "/"
                + Utils.padTwoDigits(queryActivity.endMonth + 1) + "/"
                + Utils.padTwoDigits(queryActivity.endDay);

        // The button gets the raw zero-based month, not the adjusted one.
        queryActivity.setDateButtonText(
                R.id.btn_date_end,
                queryActivity.endYear, queryActivity.endMonth, queryActivity.endDay);
    }
}
