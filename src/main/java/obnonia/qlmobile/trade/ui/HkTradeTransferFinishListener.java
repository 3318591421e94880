/*
 * Click handler that closes the Hong Kong transfer screen by calling finish on its activity.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class HkTradeTransferFinishListener implements View.OnClickListener{
	final HK_TradeTransferActivity_Base activity;
	
	HkTradeTransferFinishListener(HK_TradeTransferActivity_Base act) {
	    activity = act;
	}
	
	public void onClick(View v) {
    	activity.finish();
    }
}
