/*
 * Click handler that lowers the price field of an HGT send-order page by tradeValue, clamps the
 * result at zero and writes it back with two decimals.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class PriceRoundClickListener implements android.view.View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base sendOrder;

    @Override
    public void onClick(View view)
    {
        String s1 = sendOrder.priceEdit.getText().toString();
        // Subtracts tradeValue from the entered price, not going below zero
        if(s1.length() > 0 && sendOrder.tradeValue >= 0.01D)
        {
            double d = 0.0D;
            double d1;
            try
            {
                d1 = Double.parseDouble(s1);
            }
            catch(NumberFormatException numberformatexception)
            {
                Logger.logError("HGT_TradeBuySell_SendOrder_Base", "857");
                d1 = 0.0D;
            }
            // For "10.50" and tradeValue 0.05, d2 is about 10.45 and the field becomes "10.45".
            // For "0.03" it would be -0.02, so d stays 0.0 and the field shows "0.00". Text that
            // fails to parse also ends as "0.00".
            double d2 = d1 - sendOrder.tradeValue;
            if(!(d2 < 0.0D))
                d = d2;
            (new StringBuilder()).append(d).toString();
            sendOrder.priceEdit.setText((new DecimalFormat("0.00")).format(d));
        }
    }

    PriceRoundClickListener(HGT_TradeBuySell_SendOrder_Base base)
    {
        sendOrder = base;
    }
}
