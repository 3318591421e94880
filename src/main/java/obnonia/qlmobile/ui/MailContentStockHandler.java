/*
 * Handles the quote lookup for a mail's stock code. On what 100 it alerts when no quote record
 * came back. Otherwise it writes the code and a name line in front of the mail text.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.Logger;

class MailContentStockHandler extends Handler {
	final MailContentActivity mailActivity;
	MailContentStockHandler(MailContentActivity activity) {
		super();
		mailActivity = activity;
	}
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			if (mailActivity.app.getQuoteRecords().size() < 1) {
				DialogUtil.showAlert(
						mailActivity.context, "提示", "代码不存在！"
				);
			} else {
				
				QuoteRecord quoterecord = null;
							// The loop leaves quoterecord at the last record. It returns early,
							// skipping the base handler, only when the sole record has the trade
							// flag.
							for (int i = 0; i < mailActivity.app.getQuoteRecords().size(); i++){
						quoterecord = mailActivity.app.getQuoteRecords().get(i);
						if (quoterecord.hasTradeFlag() && mailActivity.app.getQuoteRecords().size() == 1) {
							return;
						}					
					}
				mailActivity.stock.name = quoterecord.stockCode;	
				Logger.logDebug(MailContentActivity.TAG, "Hq   stockname = " + quoterecord.stockCode);
				String s = "索取代码：" + mailActivity.stock.code +" "
						+ mailActivity.stock.name + "\n" + "正文：";
			if (mailActivity.contentView != null){
			mailActivity.contentView.setText(s + mailActivity.contentView.getText().toString());
			}
			}
		}
		super.handleMessage(msg);
	}
}
