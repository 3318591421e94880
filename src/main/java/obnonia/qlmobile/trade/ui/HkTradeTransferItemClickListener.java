/*
 * Item-click handler for the Hong Kong transfer list. It performs no selection action.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class HkTradeTransferItemClickListener implements AdapterView.OnItemClickListener {
    final HK_TradeTransferActivity_Base activity;
    
    HkTradeTransferItemClickListener(HK_TradeTransferActivity_Base act) {
        activity = act;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    	// A click only writes a log line, and only when the list reports it is mid-scroll. Any
    	// other click is silent.
    	if (activity.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING)
    		Logger.logInfoTag("TradeTransferActivity_Base",
    				"onItemClick--->Scrolling");
    }
}
