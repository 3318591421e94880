/*
 * Handles messages for RR_TradeBuySell_DBPHZ on the thread of the handler's looper. A what of 102
 * goes to the screen's error routine. A what of 100 reads the quote records held by the app and
 * shows the stock name and quote, or an alert when there are none.
 */
package obnonia.qlmobile.trade.rzrq;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;

class RrBuySellHandler extends Handler {
    final RR_TradeBuySell_DBPHZ buySell;

    RrBuySellHandler(RR_TradeBuySell_DBPHZ buySell) {
        this.buySell = buySell;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 102) {
            this.buySell.proc_MSG_RET_ERROR(message);
        } else if (what == 100) {
            // With no records, sending is finished, the screen is released and an alert is shown.
            if (this.buySell.app.getQuoteRecords().size() < 1) {
                this.buySell.finishSending(false);
                this.buySell.release();
                DialogUtil.showAlert(this.buySell.context, "提示", "代码不存在！");
            } else {
                QuoteRecord quoteRecord = null;
                // The loop leaves quoteRecord at the last record. The method returns without
                // updating the display only when there is exactly one record and it has the trade
                // flag.
                for (int i = 0; i < this.buySell.app.getQuoteRecords().size(); i++) {
                    quoteRecord = this.buySell.app.getQuoteRecords().get(i);
                    if (quoteRecord.hasTradeFlag() && this.buySell.app.getQuoteRecords().size() == 1) {
                        return;
                    }
                }
                // The record's remark is shown as the stock name and the record is passed to
                // stockBoard.
                this.buySell.nameText.setText(quoteRecord.remark);
                this.buySell.nameText.setTextColor(Color.rgb(0, 73, 164));
                Logger.logDebug("RR_TradeBuySell_DBPHZ", "Hq   stockname = " + quoteRecord.remark);
                this.buySell.stockBoard.updateStock(quoteRecord);
            }
        }
        super.handleMessage(message);
    }
}
