/*
 * Each click calls the personal-info activity's sendRequest with 1, whichever view was clicked.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class PersonalInfoClickListener implements View.OnClickListener {
    final TradePersonalInfoActivity activity;

    PersonalInfoClickListener(TradePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendRequest(1);
    }
}
