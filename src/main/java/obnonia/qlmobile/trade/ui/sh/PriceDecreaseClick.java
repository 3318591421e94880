/*
 * Lowers the price field by one tick of priceDotLen decimals, working on the price scaled by
 * 100000 and clamping negatives to 0 before formatting and setPrice.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import java.text.DecimalFormat;

class PriceDecreaseClick implements View.OnClickListener 
{
	final SH_TradeBuySell_SendOrder_Base owner;
	PriceDecreaseClick(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v) 
	{
		String str = owner.priceEdit.getText().toString();
		double dou = 0.0f;
		int j = 0;
		if(str.length()>0)
		{
			// With priceDotLen 2 the tick is 10^3 = 1000, so 12.5 becomes 1250000 - 1000 =
			// 1249000, i.e. 12.49; an empty field does nothing.
			j = (int)(Double.parseDouble(str)*100000 - Math.pow(10, (5-owner.priceDotLen)));
			dou = j/(double)100000;
			String formatStr = new String();
			if(owner.priceDotLen == 2)
				formatStr = "0.00";
			else if(owner.priceDotLen == 3)
				formatStr = "0.000";
			else if(owner.priceDotLen == 4)
				formatStr = "0.0000";
	        
			if (dou < 0)
				dou = 0;
			String d=String.valueOf(dou);
	        DecimalFormat df = new DecimalFormat(formatStr);
	        d = df.format(dou);
	        owner.setPrice(d);
		}
	}
}
