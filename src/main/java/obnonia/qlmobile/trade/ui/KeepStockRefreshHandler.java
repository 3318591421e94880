/*
 * Calls updateStockNames when message 100 arrives and at least one quote record exists; any other
 * message is ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 定义用于刷新handler
 *
 */
class KeepStockRefreshHandler extends Handler{
	final Layout_Trade_Keep_Stock owner;

	KeepStockRefreshHandler(Layout_Trade_Keep_Stock keep_Stock)
	{
		owner = keep_Stock;
	}
	
	public void handleMessage(Message msg){
		if (msg.what == 100 && owner.app.getQuoteRecords().size() >= 1){
	    	 owner.updateStockNames();
		 }
	};
}
