/*
 * Item-click handler for the transfer list. It performs no selection action.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class TradeTransferItemClickListener implements AdapterView.OnItemClickListener {
    final TradeTransferActivity_Base activity;
    
    TradeTransferItemClickListener(TradeTransferActivity_Base act) {
        activity = act;
    }
    
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A click only logs, and only when the list reports it is mid-scroll. Other clicks do
        // nothing at all.
        if(activity.listView.touchMode==HVListView.TOUCH_MODE_SCROLLING) {
        	Logger.logInfoTag("TradeTransferActivity_Base","onItemClick--->Scrolling");
        }
    }
}
