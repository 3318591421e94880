/*
 * Date-set callback that stores the chosen start date in SH_TradeQuery_Base as separate year,
 * month and day fields plus a startDateStr string, then refreshes the start-date button text.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class QueryStartDateListener implements DatePickerDialog.OnDateSetListener {
    final SH_TradeQuery_Base base;

    QueryStartDateListener(SH_TradeQuery_Base base) {
        this.base = base;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        base.startYear = year;
        base.startMonth = monthOfYear;
        base.startDay = dayOfMonth;
        // DatePicker months are zero-based, so 1 is added before padding; monthOfYear 0 with day 5
        // is written as year/01/05 if padTwoDigits pads to two digits.
        base.startDateStr = base.startYear + "/"
                + Utils.padTwoDigits(base.startMonth + 1) + "/"
                + Utils.padTwoDigits(base.startDay);
        // The zero-based month is passed on to setDateText unchanged, unlike in the string above.
        base.setDateText(R.id.btn_date_start, base.startYear, base.startMonth, base.startDay);
    }
}
