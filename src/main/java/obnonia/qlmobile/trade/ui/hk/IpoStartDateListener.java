/*
 * Date-picker callback for the start date of the IPO query: it stores the picked year, month and
 * day on the owner, builds queryStartDate and updates the start-date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class IpoStartDateListener implements DatePickerDialog.OnDateSetListener {
    final TradeIPO_Appliable owner;

    IpoStartDateListener(TradeIPO_Appliable appliable) {
        owner = appliable;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        owner.startYear = year;
        owner.startMonth = monthOfYear;
        owner.startDay = dayOfMonth;
        // DatePicker months start at 0, so a monthOfYear of 11 becomes month 12 in the string.
        owner.queryStartDate = "" + owner.startYear + "/"
                + Utils.padTwoDigits(owner.startMonth + 1) + "/"
                + Utils.padTwoDigits(owner.startDay);
        owner.setDateText(R.id.btn_date_start, owner.startYear, owner.startMonth,
                owner.startDay);
    }

}
