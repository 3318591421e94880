/*
 * Opens a date picker on the main tab host, seeded with the query page's start year, month and
 * day. The picker reports back to the page's start-date listener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * 选择日期监听.
 */
class QueryDatePickerClickListener implements View.OnClickListener {

    final Layout_Trade_Query queryActivity;

    QueryDatePickerClickListener(Layout_Trade_Query queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onClick(View view) {
        new DatePickerDialog(queryActivity.app.mainTabHost, queryActivity.startDateListener,
                queryActivity.startYear, queryActivity.startMonth, queryActivity.startDay).show();
    }
}
