/*
 * Stores a date picked as the query's start date on the query activity. It keeps the raw year,
 * month and day fields, builds a formatted string, then updates the start-date control text.
 */
package obnonia.qlmobile.trade.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

/**
 * 开始日期选择监听.
 */
class TradeQueryStartDateListener implements DatePickerDialog.OnDateSetListener {

    final TradeQueryActivity_Base queryActivity;

    TradeQueryStartDateListener(TradeQueryActivity_Base queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        queryActivity.startYear = year;
        queryActivity.startMonth = monthOfYear;
        queryActivity.startDay = dayOfMonth;

        // The picker's month is zero-based, so one is added only for the string. For example, year
        // Y, month 11 and day 3 become "Y/12/03".
        queryActivity.startDate = queryActivity.startYear + "/"
                + Utils.padTwoDigits(queryActivity.startMonth + 1) + "/"
                + Utils.padTwoDigits(queryActivity.startDay);
        // The control gets the raw zero-based month, not the adjusted one.
        queryActivity.setDateText(
                R.id.btn_date_start,
                queryActivity.startYear, queryActivity.startMonth, queryActivity.startDay);
    }
}
