/*
 * Click handler that steps the price field down by one tick sized from priceDotLen, floors the
 * result at zero, formats it to that many decimals and passes it to the owner's setPrice.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import java.text.DecimalFormat;

class PriceMinusClickListener implements View.OnClickListener
{
    final RR_TradeBuySell_ZJHK owner;

    PriceMinusClickListener(final RR_TradeBuySell_ZJHK owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        final String priceText = owner.tradePriceEdit.getText().toString();
        if (priceText.length() <= 0)
            return;
        // lowers the price by one unit of its last decimal place
        double d = Double.parseDouble(priceText) * 100000.0D - Math.pow(10.0D, 5 - owner.priceDotLen);
        int i = (int)d;
        d = i / 100000.0D;
        String pattern = new String();
        if (owner.priceDotLen == 2)
            pattern = "0.00";
        else if (owner.priceDotLen == 3)
            pattern = "0.000";
        else if (owner.priceDotLen == 4)
            pattern = "0.0000";
        if (d < 0.0D)
            d = 0.0D;
        DecimalFormat format = new DecimalFormat(pattern);
        String newPrice = format.format(d);
        owner.setPrice(newPrice);
    }
}
