/*
 * Handler for quote replies. On code 100 it reads the app's quote records; when none came back, it
 * ends sending, resets the owner and shows an alert. Otherwise it shows the last record's remark
 * in nameLabel and passes that record to stockBoard. Code 102 goes to the error routine.
 */
package obnonia.qlmobile.trade.rzrq;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;

class StockQueryHandler extends Handler
{
    final RR_TradeBuySell_ZJHQ owner;

    StockQueryHandler(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        int what = msg.what;
        if (what != 100)
        {
            if (what == 102)
                owner.proc_MSG_RET_ERROR(msg);
        }
        else if (owner.app.getQuoteRecords().size() < 1)
        {
            owner.finishSending(false);
            owner.onEmpty();
            DialogUtil.showAlert(owner.context, "提示", "代码不存在！");
        }
        else
        {
            QuoteRecord quoteRecord = null;
            for (int i = 0; i < owner.app.getQuoteRecords().size(); i++)
            {
                quoteRecord = owner.app.getQuoteRecords().get(i);
                // A single record with a trade flag ends handling here, so the display update and
                // the base handleMessage are both skipped.
                if (quoteRecord.hasTradeFlag() && owner.app.getQuoteRecords().size() == 1)
                    return;
            }
            // When there are several records, the loop leaves quoteRecord pointing at the last
            // one.
            owner.nameLabel.setText(quoteRecord.remark);
            owner.nameLabel.setTextColor(Color.rgb(0, 73, 164));
            Logger.logDebug("RR_TradeBuySell_ZJHQ", "Hq   stockname = " + quoteRecord.remark);
            owner.stockBoard.updateStock(quoteRecord);
        }
        super.handleMessage(msg);
    }
}
