/*
 * Sell page that puts its own more and back click listeners in place after the base ones are
 * created. initListeners runs before the base onFinishInflate, so these listeners are assigned
 * before that step runs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class HGT_TradeBuySell_SellOrder extends HGT_TradeBuySell_SendOrder_Base {

    public HGT_TradeBuySell_SellOrder(Context context) {
        super(context);
    }

    @Override
    protected void initListeners(){
        super.initListeners();

        moreClickListener = new HgtSellOrderNoOpClickListener(this);
        backClickListener = new HgtSellOrderClick(this);
    }

    @Override
    protected void onFinishInflate() {
        Logger.logDebug("HGT_TradeBuySell_SellOrder","onFinishInflate");
        initListeners();
        super.onFinishInflate();
    }
    public HGT_TradeBuySell_SellOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
