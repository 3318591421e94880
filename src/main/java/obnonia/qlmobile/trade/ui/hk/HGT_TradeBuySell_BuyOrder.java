/*
 * Buy-order form built on the shared send-order base that only swaps two click handlers.
 * onFinishInflate calls initListeners before the base onFinishInflate. initListeners runs the base
 * setup first and then replaces moreClickListener and backClickListener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class HGT_TradeBuySell_BuyOrder extends HGT_TradeBuySell_SendOrder_Base {

    public HGT_TradeBuySell_BuyOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HGT_TradeBuySell_BuyOrder(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        Logger.logDebug("HGT_TradeBuySell_BuyOrder", "onFinishInflate");
        initListeners();
        super.onFinishInflate();
    }

    @Override
    protected void initListeners(){
        super.initListeners();

        moreClickListener = new EmptyClickListener(this);
        backClickListener = new ModifyOrderClickListener(this);

    }

}
