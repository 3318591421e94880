/*
 * Routes transfer list messages by their what code: 200 updates data, 201 to 204 go to the error,
 * lock, timeout and disconnect handlers, and 210 shows a detail; every message also reaches the
 * base Handler.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TransferListMessageHandler extends Handler 
{
	final SH_TradeTransfer_HVList_Base owner;
	
	TransferListMessageHandler(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{		
		case 200:
			owner.procMsgUpdateData(msg);
			break;
		case 201:
			owner.procMsgRetError(msg);
			break;
		case 202:
			owner.procMsgLock(msg);
			break;
		case 203:
			owner.procMsgTimeout(msg);
			break;
		case 204:
			owner.procMsgDisconnect(msg);
			break;
		case 210:
			owner.showDetail(msg);
			break;
		}
		super.handleMessage(msg);
	}
	
}
