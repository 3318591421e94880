/*
 * Date-set callback that stores the chosen end date in SH_TradeQuery_Base as separate year, month
 * and day fields plus an endDateStr string, then refreshes the end-date button text.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class QueryEndDateListener implements DatePickerDialog.OnDateSetListener {
    final SH_TradeQuery_Base base;

    QueryEndDateListener(SH_TradeQuery_Base base) {
        this.base = base;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        base.endYear = year;
        base.endMonth = monthOfYear;
        base.endDay = dayOfMonth;
        // DatePicker months are zero-based, so 1 is added before padding; monthOfYear 0 with day 5
        // is written as year/01/05 if padTwoDigits pads to two digits.
        base.endDateStr = base.endYear + "/"
                + Utils.padTwoDigits(base.endMonth + 1) + "/"
                + Utils.padTwoDigits(base.endDay);
        // The zero-based month is passed on to setDateText unchanged, unlike in the string above.
        base.setDateText(R.id.btn_date_end, base.endYear, base.endMonth, base.endDay);
    }
}
