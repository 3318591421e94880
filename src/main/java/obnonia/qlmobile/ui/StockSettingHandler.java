/*
 * Handles replies for the stock-setting screen. For what 100, arg1 11 shows search results and
 * arg1 36 rebuilds the stock list from the application's quote records, or only closes the
 * progress display when there are none. what 103 closes the screen and opens stock info tab 12,
 * and what 111 flags a return from search and refreshes. Every message is then passed on to
 * BaseMessageHandler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import obnonia.qlmobile.tools.Logger;

class StockSettingHandler extends BaseMessageHandler
{
    final StockSetting settingActivity;

    StockSettingHandler(StockSetting setting, BaseActivity activity)
    {
        super(activity);
        settingActivity = setting;
    }

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100:
			Logger.logDebug(StockSetting.TAG,
					"handleMessage--->MSG_UPDATE_DATA = " + msg.arg1);
			switch (msg.arg1)
			{
			case 11:
				settingActivity.showSearchResult();
				break;
			
			case 36:
				if (settingActivity.app.getQuoteRecords().size() < 1)
	            {
					settingActivity.closeProgress();
	            } else
	            {
	            	// The list data must be rebuilt before initListView and the adapter
	            	// notification so both see the new records; myStockChanged then tells other
	            	// screens the list changed.
	            	settingActivity.stockData = settingActivity.buildStockList();
					settingActivity.initListView();
			    	settingActivity.adapter.notifyDataSetChanged();
	                settingActivity.app.myStockChanged = true;
	                settingActivity.closeProgress();
	            }				
				break;
			}
			break;
			
			case 103:
	            settingActivity.finish();
	            settingActivity.app.mainTabHost.changeToStockInfo(12);
	            break;
	
	        case 111:
	        	Logger.logDebug(StockSetting.TAG,
						"handleMessage--->MSG_REFRESH_BACKFROMSEARCH");
	        	settingActivity.app.refreshFromSearch = true;
	            settingActivity.refreshControls();
	            break;
		}

		super.handleMessage(msg);
	}
}
