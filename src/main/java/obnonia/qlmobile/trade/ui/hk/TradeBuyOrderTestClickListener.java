/*
 * View click listener that shows a short "Buy->test!" toast in the buy-order screen's context. It
 * changes no order data or state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.Toast;

class TradeBuyOrderTestClickListener implements View.OnClickListener {

    final TradeBuySell_BuyOrder buyOrder;

    TradeBuyOrderTestClickListener(TradeBuySell_BuyOrder tradebuysell_buyorder) {
        buyOrder = tradebuysell_buyorder;
    }

    @Override
    public void onClick(View v) {
        Toast toast = Toast.makeText(buyOrder.context, "Buy->test!", Toast.LENGTH_SHORT);
        toast.show();
    }
}
