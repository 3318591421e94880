/*
 * On click, opens a date picker on the main tab host seeded with the owner's currentYear,
 * currentMonth and currentDay, reporting the chosen date to endDateSetListener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.view.View;

class IpoSecondDatePickerClickListener implements android.view.View.OnClickListener {

    IpoSecondDatePickerClickListener(TradeIPO_Appliable parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(View view)
    {
        (new DatePickerDialog(owner.app.mainTabHost, owner.endDateSetListener, owner.currentYear, owner.currentMonth, owner.currentDay)).show();
    }

    final TradeIPO_Appliable owner;
}
