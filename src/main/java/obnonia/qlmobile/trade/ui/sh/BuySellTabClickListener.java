/*
 * Forwards every click on a tab view to SH_TradeBuySellActivity.clickTab, passing the clicked view
 * through unchanged.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class BuySellTabClickListener implements View.OnClickListener {
    final SH_TradeBuySellActivity activity;

    BuySellTabClickListener(SH_TradeBuySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickTab(v);
    }
}
