/*
 * Turns a click on one of the four quick-amount buttons into a quarter, a half, three quarters or
 * all of the maximum shown in the owner's amountMaxView. It then moves the owner's seek bar to
 * that amount in steps of 100 and makes the clicked button the one highlighted button.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

/***
 * 快速百分比输入事件
 */
class QuickAmountClickListener implements android.view.View.OnClickListener
{
	final RR_TradeBuySell_ZJHK owner_;
	QuickAmountClickListener(RR_TradeBuySell_ZJHK owner)
	{
		owner_ = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		int num = 0;
		try
		{
			// "1234.5" fails here and becomes 1234 below. If the decimal parse also fails, num
			// stays 0.
			num = java.lang.Integer.parseInt(owner_.amountMaxView.getText().toString());
		}
		catch (Exception e)
		{
			//整数解析失败时按小数解析
			try
			{
				num = (int) Double.parseDouble(owner_.amountMaxView.getText().toString());
			}
			catch (NumberFormatException e2)
			{
				num = 0;
			}
		}
		
		int ret = 0;
		if (num > 0)
		{
			// The three lower fractions round up to the next multiple of 100. For example, num
			// 1234 gives a quarter of 308, which becomes 400 and sets progress 4.
			if (view == owner_.amountLv1Button)
			{
				ret = num / 4;
				if ((ret % 100) > 0)
				{
					ret = ((ret / 100) + 1) * 100;
				}
			}
			else if (view == owner_.amountLv2Button)
			{
				ret = num / 2;
				if ((ret % 100) > 0)
				{
					ret = ((ret / 100) + 1) * 100;
				}
			}
			else if (view == owner_.amountLv3Button)
			{
				ret = 3 * num / 4;
				if ((ret % 100) > 0)
				{
					ret = ((ret / 100) + 1) * 100;
				}
			}
			else if (view == owner_.amountLv4Button)
			{
				// The full amount is not rounded, and progress ret / 100 truncates, so 1234 gives
				// progress 12.
				ret = num;
			}
			
			Logger.logDebug("RR_TradeBuySell_ZJHK", "num = " + num + ", ret = " + ret);
			
			// The button highlighted before, held in amountSpareButton, is reset before the
			// clicked view takes its place.
			if (owner_.amountSpareButton != null)
				owner_.amountSpareButton.setBackgroundResource(R.drawable.sh_trade_check_n);
			view.setBackgroundResource(R.drawable.sh_trade_check_d);
			owner_.amountSpareButton = (Button) view;
			owner_.amountSeekBar.setProgress(ret / 100);
		}
		else
		{
			Logger.logError("RR_TradeBuySell_ZJHK", "button_amount_lv_Listener->num<0!");
			owner_.amountSeekBar.setProgress(0);
		}
	}
}
