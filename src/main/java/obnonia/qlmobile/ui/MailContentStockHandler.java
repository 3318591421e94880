package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.Logger;

class MailContentStockHandler extends Handler {
	final MailContentActivity this$0;
	MailContentStockHandler(MailContentActivity activity) {
		super();
		this$0 = activity;
	}
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			// No quote results shows an alert and leaves the content unchanged.
			if (this$0.app.getQuoteRecords().size() < 1) {
				DialogUtil.showAlert(
						this$0.context, "提示", "代码不存在！"
				);
			} else {
				
				QuoteRecord quoterecord = null;
							for (int i = 0; i < this$0.app.getQuoteRecords().size(); i++){
						quoterecord = this$0.app.getQuoteRecords().get(i);
						// A single result with a trade flag returns early, skipping the base
						// handler.
						if (quoterecord.hasTradeFlag() && this$0.app.getQuoteRecords().size() == 1) {
							return;
						}					
					}
				// After the loop this is the last result's stockCode.
				this$0.stock.name = quoterecord.stockCode;	
				Logger.logDebug(MailContentActivity.TAG, "Hq   stockname = " + quoterecord.stockCode);
				String s = "索取代码：" + this$0.stock.code +" "
						+ this$0.stock.name + "\n" + "正文：";
			if (this$0.contentView != null){
			// The code and name line is prepended to the existing content.
			this$0.contentView.setText(s + this$0.contentView.getText().toString());
			}
			}
		}
		super.handleMessage(msg);
	}
}
