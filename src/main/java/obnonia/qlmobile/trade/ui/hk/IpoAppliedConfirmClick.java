package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Dialog button handler whose only action is to return to the trade login view.
 */
class IpoAppliedConfirmClick implements DialogInterface.OnClickListener {
    IpoAppliedConfirmClick(TradeIPO_Applied tradeIPO_Applied) {
        this.applied = tradeIPO_Applied;
    }

    private final TradeIPO_Applied applied;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.applied.app.mainTabHost.changeToLoginView();
    }
}
