/*
 * Closes TradeTSActivity by calling finish when its close control is tapped.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TsCloseClickListener implements View.OnClickListener {
    final TradeTSActivity activity;

    TsCloseClickListener(TradeTSActivity tradeTSActivity) {
        this.activity = tradeTSActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
