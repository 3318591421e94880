/*
 * Date-picker callback for the start of the query range. It stores the picked year, month and day
 * on the owner, builds the slash-separated startDate string, and shows the date on the start-date
 * button.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class HVListBaseStartDateListener implements DatePickerDialog.OnDateSetListener {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseStartDateListener(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        owner.startYear = year;
        owner.startMonth = month;
        owner.startDay = dayOfMonth;
        // DatePicker months are zero-based, so month is stored raw and formatted with +1.
        owner.startDate = owner.startYear + "/" + Utils.padTwoDigits(owner.startMonth + 1) + "/" + Utils.padTwoDigits(owner.startDay);
        owner.setDateText(R.id.btn_date_start, owner.startYear, owner.startMonth, owner.startDay);
    }

}
