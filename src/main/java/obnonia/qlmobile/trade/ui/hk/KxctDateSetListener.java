package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Utils;

/**
 * Writes a picked date into the layout's accountType, marketType and orderType fields and relabels
 * the end-date button.
 */
class KxctDateSetListener implements DatePickerDialog.OnDateSetListener {

    final Layout_KXCT_QK qkLayout;

    KxctDateSetListener(Layout_KXCT_QK qkview) {
        qkLayout = qkview;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {
        qkLayout.accountType = year;
        qkLayout.marketType = monthOfYear;
        qkLayout.orderType = dayOfMonth;
        // pendingCode holds the date as year/month/day, with the zero-based month raised by one
        // and month and day passed through Utils.padTwoDigits.
        qkLayout.pendingCode = qkLayout.accountType + "/" + Utils.padTwoDigits(qkLayout.marketType + 1) + "/"
                + Utils.padTwoDigits(qkLayout.orderType);
        qkLayout.setDateButtonText(R.id.btn_date_end, qkLayout.accountType, qkLayout.marketType, qkLayout.orderType);
    }
}
