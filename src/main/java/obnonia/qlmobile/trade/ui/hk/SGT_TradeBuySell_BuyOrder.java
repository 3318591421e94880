/*
 * Buy page of the SGT order screen, built from layout XML. It installs its own option and back
 * listeners on top of the base ones.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

/**
 * Description: 港通买入界面
 *
 */
public class SGT_TradeBuySell_BuyOrder extends SGT_TradeBuySell_SendOrder_Base
{

	public SGT_TradeBuySell_BuyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGT_TradeBuySell_BuyOrder(Context context) {
		super(context);
	}

    @Override
    protected void createListeners()
    {
        // The base listeners are created first, and then optionListener and backListener are
        // replaced with this page's own.
        super.createListeners();

        optionListener = new SgtBuyOrderNoOpClick(this);

        backListener = new SgtBuyOrderModifyClick(this);
    }

    @Override
    protected void onFinishInflate()
    {
        Logger.logInfo("SGT_TradeBuySell_BuyOrder", "onFinishInflate");
        // The listeners are created before the base onFinishInflate runs.
        createListeners();
        super.onFinishInflate();
    }
}
