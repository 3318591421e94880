/*
 * Reuses the base order list for function 3025 and only swaps in its own row-click listener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

/**
 * Order list for modifying (funcId 3025). A row click is handled by
 * SgtModifyOrderItemClickListener.
 */
public class SGT_TradeBuySell_ModifyOrder extends SGT_TradeBuySell_ChangeOrder_Base {
	
	public SGT_TradeBuySell_ModifyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGT_TradeBuySell_ModifyOrder(Context cntxt) {
		super(cntxt);
		funcId = 3025;
	}
	
	@Override
	protected void initListeners(){
		super.initListeners();
		itemClickListener = new SgtModifyOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void onFinishInflate(){
		Logger.logDebug("SGT_TradeBuySell_ModifyOrder", "onFinishInflate");
		// Set before super.onFinishInflate so that loadFunctionInfo loads 3025 when the view comes
		// from XML, where the attribute constructor leaves funcId at 0.
		this.funcId = 3025;
		super.onFinishInflate();	
	}
}
