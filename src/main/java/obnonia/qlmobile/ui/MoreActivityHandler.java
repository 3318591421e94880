/*
 * Message handler for MoreActivity. On message code 103 it calls changeToStockInfo(12) and
 * finishes the activity. The base handler still runs for every message.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class MoreActivityHandler extends BaseMessageHandler
{
	final MoreActivity owner;
	
	MoreActivityHandler(MoreActivity outer, BaseActivity owner)
	{
		super(owner);
		this.owner = outer;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 103)
		{
			owner.app.mainTabHost.changeToStockInfo(12);
			owner.finish();
		}
		
		super.handleMessage(msg);
	}
}
