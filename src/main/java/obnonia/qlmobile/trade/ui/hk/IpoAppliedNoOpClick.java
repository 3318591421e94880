/*
 * Dialog button listener for the applied-IPO screen. Its click only returns, so pressing that
 * button changes no state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IpoAppliedNoOpClick implements DialogInterface.OnClickListener {
    IpoAppliedNoOpClick(TradeIPO_Applied tradeIPO_Applied) {
        this.applied = tradeIPO_Applied;
    }

    private final TradeIPO_Applied applied;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        return;
    }
}
