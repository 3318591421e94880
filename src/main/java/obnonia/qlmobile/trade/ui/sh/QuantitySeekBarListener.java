/*
 * Keeps the owner's amount field in step with the quantity slider by writing progress times 100,
 * so progress 5 shows 500; touch start and stop are ignored.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.widget.SeekBar;

class QuantitySeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	QuantitySeekBarListener(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
	{
		//数量为100股的整数倍
		int num = progress*100;
		owner.amountEdit.setText(String.valueOf(num));
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		
	}	
}
