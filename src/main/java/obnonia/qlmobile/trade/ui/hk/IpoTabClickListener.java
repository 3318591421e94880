/*
 * Click listener for the IPO screen's tabs; it hands the clicked view to the activity's clickTab.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class IpoTabClickListener implements View.OnClickListener {
    final TradeIPOActivity owner;

    IpoTabClickListener(TradeIPOActivity ipoActivity) {
        owner = ipoActivity;
    }

    @Override
    public void onClick(View v) {
        owner.clickTab(v);
    }

}
