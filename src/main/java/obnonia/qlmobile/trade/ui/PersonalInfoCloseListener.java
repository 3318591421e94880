/*
 * Click handler that closes the TradePersonalInfoActivity by finishing it.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class PersonalInfoCloseListener implements View.OnClickListener {
    final TradePersonalInfoActivity owner;

    PersonalInfoCloseListener(final TradePersonalInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        this.owner.finish();
    }
}
