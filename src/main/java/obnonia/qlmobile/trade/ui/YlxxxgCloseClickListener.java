/*
 * Closes TradeYLXXXGActivity by calling finish when its close control is tapped.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class YlxxxgCloseClickListener implements View.OnClickListener {
    final TradeYLXXXGActivity activity;

    YlxxxgCloseClickListener(TradeYLXXXGActivity tradeYLXXXGActivity) {
        this.activity = tradeYLXXXGActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
