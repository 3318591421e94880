package obnonia.qlmobile.trade.ui.hk;

import android.os.Message;

import java.util.TimerTask;

class SendOrderTimerTask extends TimerTask {
    final TradeBuySell_SendOrder_Base sendOrder;
    SendOrderTimerTask(final TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void run() {
        this.cancel(); // 关闭定时器
        // Because cancel() runs first, the timer fires only once. Message 1145 is posted only
        // while BrokerMailsPanel is false.
        if (!sendOrder.BrokerMailsPanel) {
            Message msg = new Message();
            msg.what = 1145;
            sendOrder.dataHandler.sendMessage(msg);
        }
    }
}
