/*
 * Order list bound to protocol 3009 whose row taps go to UsModifyOrderItemClickListener; paging,
 * loading and coloring come from the base list.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class US_TradeBuySell_ModifyOrder extends US_TradeBuySell_ChangeOrder_Base {

	@Override
	protected void initScrollListener() {
		super.initScrollListener();
		itemClickListener = new UsModifyOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onFinishInflate() {
		Logger.logDebug("US_TradeBuySell_ModifyOrder","onFinishInflate");
		// Set before super.onFinishInflate because bindConfig there loads the columns for
		// protocolId.
		protocolId = 3009;
		super.onFinishInflate();

	}

	public US_TradeBuySell_ModifyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public US_TradeBuySell_ModifyOrder(Context context) {
		super(context);

		protocolId = 3009;
	}

}
