/*
 * Dispatches messages to TradeFinanceContractActivity by their what code. Code 200 carries a
 * DataTable reply chosen by arg1, and codes 201 to 210 go to the activity's error, lock, timeout,
 * disconnect and other handlers. Code 212 switches to the login view and closes the screen, while
 * 1000 and 1001 drive a countdown. Any other code only reaches the base Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import app.model.DataTable;

class FinanceContractHandler extends Handler {
    final TradeFinanceContractActivity activity;

    FinanceContractHandler(TradeFinanceContractActivity tradeFinanceContractActivity) {
        this.activity = tradeFinanceContractActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                // Only replies 40 (request result) and 44 (contract text) are consumed. Any other
                // arg1 leaves the progress indicator open.
                if (message.arg1 == 40) {
                    DataTable table = (DataTable) message.obj;
                    // The table cursor is moved to the first row before the activity reads it.
                    table.firstRow();
                    this.activity.showRequestResult(table);
                    this.activity.closeProgress();
                } else if (message.arg1 == 44) {
                    DataTable table2 = (DataTable) message.obj;
                    table2.firstRow();
                    this.activity.showContractText(table2);
                    this.activity.closeProgress();
                    break;
                }
                break;
            case 201:
                this.activity.onRetErrorMessage(message);
                break;
            case 202:
                this.activity.onLockMessage(message);
                break;
            case 203:
                this.activity.onTimeoutMessage(message);
                break;
            case 204:
                this.activity.onDisconnectMessage(message);
                break;
            case 210:
                this.activity.onOtherMessage(message);
                break;
            case 212:
                this.activity.app.mainTabHost.changeToLoginView();
                this.activity.finish();
                break;
            case 1000:
                // arg1 holds the remaining seconds shown in timerView.
                this.activity.timerView.setText("倒计时" + message.arg1 + "秒");
                break;
            case 1001:
                // When the countdown ends, the controls are enabled but commit and reset stay
                // disabled until FinanceCheckedListener sees the checkbox ticked.
                this.activity.setControlsEnabled(true);
                this.activity.commitButton.setEnabled(false);
                this.activity.resetButton.setEnabled(false);
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
