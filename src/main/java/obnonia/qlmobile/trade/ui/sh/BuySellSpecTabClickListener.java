/*
 * Forwards every click on a tab view to SH_TradeBuySellSpecActivity.clickTab, passing the clicked
 * view through unchanged.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class BuySellSpecTabClickListener implements View.OnClickListener {
    final SH_TradeBuySellSpecActivity activity;

    BuySellSpecTabClickListener(SH_TradeBuySellSpecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickTab(v);
    }
}
