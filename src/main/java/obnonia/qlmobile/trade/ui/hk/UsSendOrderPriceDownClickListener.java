/*
 * Lowers the price in the trade price field by one step and writes it back with three decimals.
 * Empty text leaves the field unchanged. Text that fails to parse counts as 0, so the result
 * clamps to 0.000.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class UsSendOrderPriceDownClickListener implements View.OnClickListener {

    final US_TradeBuySell_SendOrder_Base sendOrder;

    UsSendOrderPriceDownClickListener(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base) {

        sendOrder = ustradebuysell_sendorder_base;
    }

    @Override
    public void onClick(View view) {
        double price = 0.0D;
        String priceStr = sendOrder.tradePriceEdit.getText().toString();
        if (priceStr.length() > 0) {
            try {
                price = Double.parseDouble(priceStr);
            } catch (NumberFormatException numberformatexception) {
                Logger.logError("US_TradeBuySell_SendOrder_Base", "857");
            }
            // Prices of 1 or more use minAmountStep, and lower prices use minPriceStep. For
            // example, with a minPriceStep of 0.001, 0.500 becomes 0.499, and 0.000 stays 0.000
            // after the clamp.
            price -= price >= 1.0D ? sendOrder.minAmountStep : sendOrder.minPriceStep;
            if (price < 0.0D) {
                price = 0.0D;
            }
            priceStr = (new DecimalFormat("0.000")).format(price);
            sendOrder.tradePriceEdit.setText(priceStr);
        }
    }
}
