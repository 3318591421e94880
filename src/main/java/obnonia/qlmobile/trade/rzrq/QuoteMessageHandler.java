/*
 * Handles quote replies on the owner's handler: message 100 fills the stock name and board from
 * the app's quote records, or reports an unknown code when the list is empty; message 102 goes to
 * the owner's error handler.
 */
package obnonia.qlmobile.trade.rzrq;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;
import app.model.QuoteRecord;

class QuoteMessageHandler extends Handler {
  final RR_TradeBuySell_ZJHK owner;

  QuoteMessageHandler(RR_TradeBuySell_ZJHK zjhk) {
    super();
    owner = zjhk;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 100:
        if (owner.app.getQuoteRecords().size() < 1) {
          owner.finishSending(false);
          owner.refreshData();
          DialogUtil.showAlert(owner.context, "提示", "代码不存在！");
        } else {
          // After the loop quote holds the last record; it is cleared only when the list has
          // exactly one record and that record has the trade flag, and then nothing is shown.
          QuoteRecord quote = null;
          for (int i = 0; i < owner.app.getQuoteRecords().size(); i++) {
            quote = owner.app.getQuoteRecords().get(i);
            if (quote.hasTradeFlag()) {
              if (owner.app.getQuoteRecords().size() == 1) {
                quote = null;
                break;
              }
            }
          }

          if (quote == null) {
            return;
          }

          owner.nameView.setText(quote.remark);
          owner.nameView.setTextColor(Color.rgb(0, 73, 164));
          Logger.logDebug("RR_TradeBuySell_ZJHK", "Hq   stockname = " + quote.remark);
          // Without a stockBoard only the name view is updated.
          if(owner.stockBoard != null ){
            owner.stockBoard.updateStock(quote);
          }
        }
        break;
      case 102:
        owner.proc_MSG_RET_ERROR(msg);
        break;
    }
    super.handleMessage(msg);
  }
}
