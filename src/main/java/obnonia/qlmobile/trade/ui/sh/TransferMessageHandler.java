/*
 * Routes transfer screen messages by their what code: 200 updates data, 201 to 204 go to the
 * error, lock, timeout and disconnect handlers, and 210 opens a detail; every message also reaches
 * the base Handler.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TransferMessageHandler extends Handler 
{
	final SH_TradeTransfer_Base owner;
	
	TransferMessageHandler(SH_TradeTransfer_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{		
		case 200:
			owner.onUpdateData(msg);
			break;
		case 201:
			owner.onRetError(msg);
			break;
		case 202:
			owner.onLock(msg);
			break;
		case 203:
			owner.onTimeout(msg);
			break;
		case 204:
			owner.onDisconnect(msg);
			break;
		case 210:
			owner.openDetail(msg);
			break;
		}
		super.handleMessage(msg);
	}
	
}
