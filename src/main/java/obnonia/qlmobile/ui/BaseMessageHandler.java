/*
 * Routes Handler messages to a BaseActivity by msg.what: codes -100 and 102 go to handleMessage,
 * 100 goes to procLogin only when arg1 is 0, 104 is logged and then goes to procReLogin, and 109
 * refreshes the marquee. Every message then also reaches super.handleMessage.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

public class BaseMessageHandler extends Handler
{
	private BaseActivity activity;
	
	/**
	 * With no activity set, every case is skipped, so messages only reach super.handleMessage.
	 */
	public BaseMessageHandler() {
	}
	
	public BaseMessageHandler(BaseActivity a) {
		this.activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -100:
			if(activity!=null) activity.handleMessage(msg);
			break;
		case 102:
			if(activity!=null) activity.handleMessage(msg);
			break;
		case 100:
			if(msg.arg1==0&&activity!=null){
				activity.procLogin(msg);
			}
			break;
		case 104:{
			Logger.logDebug("MyHandler","MSG_RELOGIN");
			if(activity!=null) activity.procReLogin(msg);
		}break;
		case 109:
			if(activity!=null) activity.refreshMarquee();
		}
		super.handleMessage(msg);
	}
}
