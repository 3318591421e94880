/*
 * Passes messages to its Layout_Trade_Keep_Stock by what code, sending 200 to 204 and 210 each to
 * their own method. Any other code reaches only the base Handler, which the matched codes also
 * reach afterwards.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepStockMessageHandler extends Handler{
	final Layout_Trade_Keep_Stock owner;

	KeepStockMessageHandler(Layout_Trade_Keep_Stock keep_Stock)
	{
		owner = keep_Stock;
	}
	
	public void handleMessage(Message msg){
		switch (msg.what)
		{
			case 200://处理返回满足条件的数据
				owner.handleFundReply(msg);
				break;
			case 201://服务器返回错误信息
				owner.procRetError(msg);
				break;
			case 202://加锁
				owner.procLock(msg);
				break;
			case 203://处理超时
				owner.procTimeout(msg);
				break;
			case 204://处理连接断开
				owner.procDisconnect(msg);
				break;
			case 210:
				owner.openDetail(msg);
				break;
		}
		super.handleMessage(msg);
	};
}
