/*
 * View click listener that only calls cancelOrder on the applied-IPO screen it was built with.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class IpoAppliedQueryClick implements View.OnClickListener {
    IpoAppliedQueryClick(TradeIPO_Applied tradeIPO_Applied) {
        this.applied = tradeIPO_Applied;
    }

    private final TradeIPO_Applied applied;

    @Override
    public void onClick(View v) {
        this.applied.cancelOrder();
    }
}
