/*
 * Sets the quantity slider from the maximum amount text when a preset button is pressed: lv1, lv2
 * and lv3 take a quarter, half and three quarters of that maximum, rounded up to a multiple of
 * 100, lv4 takes all of it, and the pressed button is marked as selected.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class QuantityPresetClick implements View.OnClickListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	QuantityPresetClick(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v) 
	{//设置比例的时候根据最大能委托股数计算而不是根据Seekbar的最大值计算
		int num = 0;
		int ret = 0;
		try 
		{
			// Integer text is tried first and decimal text second; unreadable text leaves 0, which
			// resets the slider.
			num = Integer.parseInt(owner.maxAmountText.getText().toString());
		}
		catch (Exception e) 
		{
			try
			{
				num = (int)(Double.parseDouble(owner.maxAmountText.getText().toString()));
			}
			catch (NumberFormatException e2)
			{
				num = 0;
			}
		}
		if(num>0)
		{
			if(v == owner.amountLv1Button)
			{//不足百整数倍，向上取整
				// E.g. a maximum of 1000 gives 250, not a multiple of 100, so it rounds up to 300
				// and the slider gets 3.
				if((num/4)%100>0)
					ret = ((num/4)/100+1)*100;
				else
					ret = (num/4);
			}
			else if(v == owner.amountLv2Button)
			{//不足百整数倍，向上取整
				if((num/2)%100>0)
					ret = ((num/2)/100+1)*100;
				else
					ret = (num/2);
			}
			else if(v == owner.amountLv3Button)
			{//不足百整数倍，向上取整
				if((num*3/4)%100>0)
					ret = (((num*3)/4)/100+1)*100;
				else
					ret = ((num*3)/4);
			}
			else if(v == owner.amountLv4Button)
			{//全仓
				ret = num;
			}
			Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "num = " + num + ", ret = " + ret);
			if(owner.selectedCheckButton != null)
				owner.selectedCheckButton.setBackgroundResource(R.drawable.sh_trade_check_n);
			v.setBackgroundResource(R.drawable.sh_trade_check_d);
			owner.selectedCheckButton = (Button)v;
			// Progress counts hundreds, so ret/100 drops any remainder; lv4 with a maximum of 1050
			// sets progress 10.
			owner.amountSeekBar.setProgress(ret/100);
		}
		else
		{
			Logger.logError("SH_TradeBuySell_SendOrder_Base", "button_amount_lv_Listener->num<0!");
			owner.amountSeekBar.setProgress(0);
		}
	}
}
