/*
 * Routes messages for a HongkongList screen. Codes 100 and 101 reload its list data, 111 refreshes
 * its view and 103 switches the main tab host to stock info with 17. Every message, handled or
 * not, is then passed on to the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;

/**
 * HongkongList's Handler object
 */
class HongkongListHandler extends BaseMessageHandler {
	HongkongListHandler(HongkongList list, BaseActivity activity) {
		super(activity);
		this.list = list;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		// Code 100 closes the progress dialog and 101 only logs, then both run the same reload
		// path.
		case 100:
		case 101:
			if (msg.what==101)
				Logger.logInfoTag(HongkongList.TAG, "handleMessage--->MSG_PUSH_DATA");
			else
				list.closeProgress();
			// A pending refresh is consumed once, hiding the adapter footer before the data
			// reloads.
			if (list.needRefresh) {
				list.needRefresh = false;
				list.adapter.setFooterVisible(false);
			}
			list.loadListData();
			break;
				
		case 111:
			Logger.logInfoTag(HongkongList.TAG, "handleMessage--->MSG_REFRESH_BACKFROMSEARCH");
			list.refreshView();
			break;
			
		case 103:
			list.app.mainTabHost.changeToStockInfo(17);
			break;
			
		default:
			break;
		}
		
		super.handleMessage(msg);
	}
	
	final HongkongList list;
}
