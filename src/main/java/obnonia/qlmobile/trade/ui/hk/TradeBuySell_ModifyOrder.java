/*
 * Change-order list that loads function config 3002 and adds ModifyOrderItemClickListener for row
 * taps on top of the base scroll listener; onFinishInflate sets protocolId again before the base
 * setup, since the constructor with attributes leaves it unset.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class TradeBuySell_ModifyOrder extends TradeBuySell_ChangeOrder_Base{

	
	public TradeBuySell_ModifyOrder(Context context) {
		super(context);
		protocolId = 3002;
	}
	public TradeBuySell_ModifyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}		
	@Override
	protected void initScrollListener() {
		
		super.initScrollListener();
		itemClickListener = new ModifyOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	@Override
	protected void onFinishInflate() {
		Logger.logDebug("TradeBuySell_ModifyOrder", "onFinishInflate");
		protocolId = 3002;
		super.onFinishInflate();
	}		

}
