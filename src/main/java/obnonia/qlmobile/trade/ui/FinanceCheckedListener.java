/*
 * Enables the commit and reset buttons of TradeFinanceContractActivity while the checkbox is
 * checked, and disables both when it is unchecked.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

class FinanceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TradeFinanceContractActivity activity;

    FinanceCheckedListener(TradeFinanceContractActivity tradeFinanceContractActivity) {
        this.activity = tradeFinanceContractActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.commitButton.setEnabled(z);
        this.activity.resetButton.setEnabled(z);
    }
}
