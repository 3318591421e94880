/*
 * Click listener that forwards every click to the activity's clickTab, passing the clicked view
 * unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SgtTabClick implements View.OnClickListener {
    SgtTabClick(SGT_TradeBuySellActivity sgt_tradeBuySellActivity) {
        this.activity = sgt_tradeBuySellActivity;
    }

    private final SGT_TradeBuySellActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.clickTab(v);
    }
}
