/*
 * On click, opens a date picker on the main tab host set to the owner's startYear, startMonth and
 * startDay, reporting the pick to startDateSetListener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.view.View;

class IpoDatePickerClickListener implements android.view.View.OnClickListener {

    IpoDatePickerClickListener(TradeIPO_Appliable parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(View view)
    {
        (new DatePickerDialog(owner.app.mainTabHost, owner.startDateSetListener, owner.startYear, owner.startMonth, owner.startDay)).show();
    }

    final TradeIPO_Appliable owner;
}
