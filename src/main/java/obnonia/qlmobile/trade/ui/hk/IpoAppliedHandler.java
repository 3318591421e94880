/*
 * Passes messages from the applied-IPO screen to its handlers by what code: 200 to procUpdateData,
 * 201 to handleErrorMsg, 202 to handleLock, 203 to handleTimeout and 204 to handleDisconnect.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class IpoAppliedHandler extends Handler {
    IpoAppliedHandler(TradeIPO_Applied tradeIPO_Applied) {
        this.applied = tradeIPO_Applied;
    }

    private final TradeIPO_Applied applied;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                this.applied.procUpdateData(msg);
                break;
            case 201:
                this.applied.handleErrorMsg(msg);
                break;
            case 202:
                this.applied.handleLock(msg);
                break;
            case 203:
                this.applied.handleTimeout(msg);
                break;
            case 204:
                this.applied.handleDisconnect(msg);
                break;
            default:
                break;
        }
        // Every message reaches the base Handler's handleMessage after dispatch, including codes
        // that match no case.
        super.handleMessage(msg);
    }
}
