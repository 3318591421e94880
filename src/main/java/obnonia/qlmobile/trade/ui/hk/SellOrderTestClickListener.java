/*
 * Click handler for the sell-order page that only shows a short toast with a fixed test message,
 * using the page's context.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.Toast;

class SellOrderTestClickListener implements android.view.View.OnClickListener {
    final TradeBuySell_SellOrder sellOrder;

    @Override
    public void onClick(View view)
    {
        Toast.makeText(sellOrder.context, "Sell->test!", Toast.LENGTH_SHORT).show();
    }

    SellOrderTestClickListener(TradeBuySell_SellOrder order)
    {
        sellOrder = order;
    }
}
