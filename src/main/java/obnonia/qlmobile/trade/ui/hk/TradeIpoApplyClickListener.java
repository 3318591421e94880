/*
 * On click, clears the app's tradeNotRequestFlag, reloads the table info and then sends request 1,
 * in that order.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeIpoApplyClickListener implements View.OnClickListener {

    final TradeIPO_Appliable ipoView;

    TradeIpoApplyClickListener(TradeIPO_Appliable tradeipo_appliable) {

        ipoView = tradeipo_appliable;
    }

    @Override
    public void onClick(View view) {
        ipoView.app.tradeNotRequestFlag = false;
        ipoView.loadTableInfo();
        ipoView.sendRequest(1);
    }
}
