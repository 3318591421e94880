/*
 * Click handler that passes the clicked view straight to US_TradeBuySellActivity.clickTab and does
 * nothing else.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class UsTabClickListener implements View.OnClickListener {
    final US_TradeBuySellActivity activity;

    @Override
    public void onClick(View view)
    {
        activity.clickTab(view);
    }

    UsTabClickListener(US_TradeBuySellActivity tradeActivity)
    {
        activity = tradeActivity;
    }
}
