/*
 * Forwards every click on a tab view to SH_TradeKeepActivity.clickTab, passing the clicked view
 * through unchanged.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class KeepTabClickListener implements View.OnClickListener {
    final SH_TradeKeepActivity activity;

    KeepTabClickListener(SH_TradeKeepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickTab(v);
    }
}
