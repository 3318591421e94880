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
			owner.onUpdateData(msg);
			break;
		case 201:
			owner.onErrorMessage(msg);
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
