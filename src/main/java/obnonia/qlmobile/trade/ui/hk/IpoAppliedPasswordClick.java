/*
 * Dialog button listener on the applied-IPO screen that sends its cancel request, with or without
 * a password step.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IpoAppliedPasswordClick implements DialogInterface.OnClickListener {
    IpoAppliedPasswordClick(TradeIPO_Applied tradeIPO_Applied) {
        this.applied = tradeIPO_Applied;
    }

    private final TradeIPO_Applied applied;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // When settingWtmmqr is 0, the request is sent directly.
        if (this.applied.app.settingWtmmqr == 0) {
            this.applied
                    .sendCancelRequest();
        } else {
            // With settingWtmmqr non-zero, the password dialog appears if passwordCommit or
            // passwordFirstPopup is true; otherwise the request is sent directly.
            if (this.applied.app.passwordCommit
                    || this.applied.app.passwordFirstPopup) {
                this.applied
                        .showPasswordDialog();
            } else {
                this.applied
                        .sendCancelRequest();
            }
        }
    }
}
