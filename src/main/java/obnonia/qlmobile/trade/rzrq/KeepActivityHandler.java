package obnonia.qlmobile.trade.rzrq;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

/**
 * Routes results to the stock or fund view by msg.what and msg.arg1.
 */
class KeepActivityHandler extends Handler {

    final RR_TradeKeepActivity owner;


    KeepActivityHandler(final RR_TradeKeepActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                Logger.logDebug("RR_TradeKeepActivity", "MSG_UPDATE_DATA--->msg.arg1 = " + msg.arg1);
                // arg1 10 goes to the stock view and 2 to the fund view. Any other arg1 value is
                // dropped.
                if (msg.arg1 == 10) {
                    owner.stockView.handleUpdateData(msg);
                } else if (msg.arg1 == 2) {
                    owner.fundView.handleUpdateData(msg);
                }
                break;
            case 201:
                if (msg.arg1 == 10) {
                    owner.stockView.showErrorMessage(msg);
                } else if (msg.arg1 == 2) {
                    owner.fundView.showErrorMessage(msg);
                }
                break;
            case 202:
                // Login, auth, timeout and network errors always go to the stock view, whatever
                // arg1 holds.
                owner.stockView.handleLoginError(msg);
                break;
            case 203:
                owner.stockView.handleNeedAuth(msg);
                break;
            case 204:
                owner.stockView.handleTimeout(msg);
                break;

            case 210:
                owner.stockView.handleNetworkError(msg);
                break;
        }
        super.handleMessage(msg);
    }
}
