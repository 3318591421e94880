/*
 * Refresh button for the Hong Kong transfer screen. It reloads function info and then sends a
 * request with argument 1, using the fund query for windowMode 3 and sendRequest otherwise.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class HkTransferRefreshClickListener implements View.OnClickListener {
    final HK_TradeTransferActivity_Base activity;
    
    HkTransferRefreshClickListener(HK_TradeTransferActivity_Base act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
    	activity.loadFunctionInfo();
    	if (activity.windowMode == 3)
    		activity.sendQueryFundRequest(1);
    	else {
    		activity.sendRequest(1);
    	}
    }
}
