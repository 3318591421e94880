/*
 * Raises the price in the trade price field by one step and writes it back with three decimals.
 * Empty text leaves the field unchanged. Text that fails to parse counts as 0, so the first step
 * starts from 0. No upper limit is applied.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class UsSendOrderPriceUpClickListener implements View.OnClickListener {

    final US_TradeBuySell_SendOrder_Base sendOrder;

    UsSendOrderPriceUpClickListener(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base) {

        sendOrder = ustradebuysell_sendorder_base;
    }

    @Override
    public void onClick(View view) {
        double price = 0.0D;
        String priceStr = sendOrder.tradePriceEdit.getText().toString();

        if (priceStr.length() > 0) {
            Logger.logError("US_TradeBuySell_SendOrder_Base", "str=" + priceStr);
            try {
                price = Double.parseDouble(priceStr);
            } catch (NumberFormatException numberformatexception) {
                Logger.logError("US_TradeBuySell_SendOrder_Base", "897");
            }
            // The step is chosen from the price before the increase. For example, with a
            // minPriceStep of 0.001, 0.999 becomes 1.000, and from then on each press adds
            // minAmountStep.
            double jw = price + (price >= 1.0D ? sendOrder.minAmountStep : sendOrder.minPriceStep);
            priceStr = (new DecimalFormat("0.000")).format(jw);
            Logger.logError("US_TradeBuySell_SendOrder_Base", "price=" + price + ", jw=" + jw + ", str=" + priceStr);
            sendOrder.tradePriceEdit.setText(priceStr);
        }
    }
}
