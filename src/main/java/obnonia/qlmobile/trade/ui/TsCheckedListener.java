/*
 * Enables the commit and reset buttons of TradeTSActivity while the checkbox is checked, and
 * disables both when it is unchecked.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

class TsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TradeTSActivity activity;

    TsCheckedListener(TradeTSActivity tradeTSActivity) {
        this.activity = tradeTSActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.commitButton.setEnabled(z);
        this.activity.resetButton.setEnabled(z);
    }
}
