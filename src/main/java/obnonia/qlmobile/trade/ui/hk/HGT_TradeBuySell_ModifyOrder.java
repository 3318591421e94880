/*
 * Change-order list that loads function config 3017 and also opens rows on item click. funcId is
 * set before the base onFinishInflate runs, because that step loads the config by funcId.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class HGT_TradeBuySell_ModifyOrder extends HGT_TradeBuySell_ChangeOrder_Base {

    public HGT_TradeBuySell_ModifyOrder(Context context) {
        super(context);
        funcId = 3017;
    }

    @Override
    protected void initScrollListener(){
        super.initScrollListener();
        itemClickListener = new HgtModifyOrderItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onFinishInflate() {
        Logger.logDebug("HGT_TradeBuySell_ModifyOrder","onFinishInflate");
        // Set here as well, since the XML constructor leaves funcId at 0.
        funcId = 3017;
        super.onFinishInflate();
    }

    public HGT_TradeBuySell_ModifyOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
