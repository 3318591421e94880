/*
 * Date-picker callback for the end date of the IPO query: it stores the picked year, month and day
 * on the owner, builds queryEndDate from them and updates the end-date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class IpoEndDateListener implements DatePickerDialog.OnDateSetListener {
    final TradeIPO_Appliable owner;

    IpoEndDateListener(TradeIPO_Appliable appliable) {
        owner = appliable;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        owner.currentYear = year;
        owner.currentMonth = monthOfYear;
        owner.currentDay = dayOfMonth;
        // DatePicker months count from 0, hence the +1: a monthOfYear of 0 is written as month 1
        // in the year/month/day string.
        owner.queryEndDate = "" + owner.currentYear + "/"
                + Utils.padTwoDigits(owner.currentMonth + 1) + "/"
                + Utils.padTwoDigits(owner.currentDay);
        owner.setDateText(R.id.btn_date_end, owner.currentYear, owner.currentMonth,
                owner.currentDay);
    }

}
