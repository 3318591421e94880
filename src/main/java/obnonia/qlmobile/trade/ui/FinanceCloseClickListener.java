/*
 * Closes TradeFinanceContractActivity by calling finish when its close control is tapped.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class FinanceCloseClickListener implements View.OnClickListener {
    final TradeFinanceContractActivity activity;

    FinanceCloseClickListener(TradeFinanceContractActivity tradeFinanceContractActivity) {
        this.activity = tradeFinanceContractActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
