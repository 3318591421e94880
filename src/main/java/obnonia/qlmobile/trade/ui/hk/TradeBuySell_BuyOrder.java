/*
 * Buy form built on the send-order base, with its click and back listeners swapped in after the
 * base listeners are set up. initListeners runs before super.onFinishInflate, so the swapped
 * listeners are already in place when the base finishes inflation.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class TradeBuySell_BuyOrder extends TradeBuySell_SendOrder_Base {

	public TradeBuySell_BuyOrder(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public TradeBuySell_BuyOrder(Context context) 
	{
		super(context);
	}

	@Override
	protected void initListeners()
	{
		super.initListeners();
		clickListener = new TradeBuyOrderTestClickListener(this);
		backClickListener = new BuyOrderActionClick(this);
	}


    @Override
    protected void onFinishInflate()
    {
    	Logger.logDebug("Buy", "onFinishInflate");
 
    	initListeners();

        super.onFinishInflate();
    }
}
