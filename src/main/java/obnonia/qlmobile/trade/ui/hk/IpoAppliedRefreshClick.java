/*
 * View click listener that only calls confirmCancel on the applied-IPO screen it was built with.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class IpoAppliedRefreshClick implements View.OnClickListener {
    IpoAppliedRefreshClick(TradeIPO_Applied tradeIPO_Applied) {
        this.applied = tradeIPO_Applied;
    }

    private final TradeIPO_Applied applied;

    @Override
    public void onClick(View v) {
        this.applied.confirmCancel();
    }
}
