/*
 * Date-picker callback for the end of the query range. It stores the picked year, month and day on
 * the owner, builds the slash-separated endDate string, and shows the date on the end-date button.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

class HVListBaseEndDateListener implements DatePickerDialog.OnDateSetListener {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseEndDateListener(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        owner.endYear = year;
        owner.endMonth = month;
        owner.endDay = dayOfMonth;
        // DatePicker months are zero-based, so month is stored raw and formatted with +1.
        owner.endDate = owner.endYear + "/" + Utils.padTwoDigits(owner.endMonth + 1) + "/" + Utils.padTwoDigits(owner.endDay);
        owner.setDateText(R.id.btn_date_end, owner.endYear, owner.endMonth, owner.endDay);
    }

}
