/*
 * Handler that dispatches messages by their what code to SH_TradeKeep_Fund: 0xC8 refreshes the
 * data, and 0xC9 to 0xCC show a message, lock, timeout or disconnect dialog.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class KeepFundHandler extends Handler {
    final SH_TradeKeep_Fund fund;

    KeepFundHandler(SH_TradeKeep_Fund fund) {
        this.fund = fund;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unlisted codes do nothing here, but every message still goes on to super.handleMessage.
        switch (msg.what) {
            case 0xC8:
                fund.handleRefreshMessage(msg);
                break;
            case 0xC9:
                fund.showMessage(msg);
                break;
            case 0xCA:
                fund.showLockDialog(msg);
                break;
            case 0xCB:
                fund.showTimeoutDialog(msg);
                break;
            case 0xCC:
                fund.showDisconnectDialog(msg);
                break;
        }
        super.handleMessage(msg);
    }
}
