/*
 * Raises the price field by one tick of priceDotLen decimals, working on the price scaled by
 * 100000, then formats it and passes it to setPrice.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class PriceIncreaseClick implements View.OnClickListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	PriceIncreaseClick(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v) 
	{
		String str = owner.priceEdit.getText().toString();
		Logger.logDebug("price", "onClick str = " + str);
		double dou = 0.0f;
		int j = 0;
		if(str.length()>0)
		{
			// With priceDotLen 3 the tick is 10^2 = 100, so 2.5 becomes 250000 + 100 = 250100,
			// i.e. 2.501; unlike the decrease there is no clamp.
			j = (int)(Double.parseDouble(str)*100000 + Math.pow(10, (5-owner.priceDotLen)));
			dou = j/(double)100000;
			String formatStr = new String();
			
			if(owner.priceDotLen == 2)
				formatStr = "0.00";
			else if(owner.priceDotLen == 3)
				formatStr = "0.000";
			else if(owner.priceDotLen == 4)
				formatStr = "0.0000";
			
	        String d=String.valueOf(dou);
	        DecimalFormat df = new DecimalFormat(formatStr);
	        d = df.format(dou);
	        owner.setPrice(d);
		}
	}
	
}
