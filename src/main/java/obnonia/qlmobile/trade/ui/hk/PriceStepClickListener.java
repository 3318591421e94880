/*
 * Raises the price field by one step of owner.tradeValue and writes it back with two decimals.
 * Nothing happens on an empty field or on a step below 0.01.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

/**
 * module: 交易买卖-价格步进
 */

class PriceStepClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    PriceStepClickListener(HGT_TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    @Override
    public void onClick(View view) {
        String str = owner.priceEdit.getText().toString();
        double d1;
        if ((str.length() > 0) && (owner.tradeValue >= 0.01D)){
            Logger.logError("HGT_TradeBuySell_SendOrder_Base", "str=" + str);
            d1 = 0.0D;
            try {
                // Unparseable text counts as 0, so the field becomes the step itself, e.g. a step
                // of 0.05 gives 0.05.
                d1 = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                Logger.logError("HGT_TradeBuySell_SendOrder_Base", "897");
            }
            double d2 = d1 + owner.tradeValue;
            str = String.valueOf(d2);
            // Rounds the sum to two places, e.g. 3.45 plus a 0.05 step gives 3.50.
            DecimalFormat format = new DecimalFormat("0.00");
            String str1 = format.format(d2);
            Logger.logError("HGT_TradeBuySell_SendOrder_Base", "price=" + d1 + ", jw=" + d2 + ", str=" + str1);
            owner.priceEdit.setText(str1);
        }
    }
}
