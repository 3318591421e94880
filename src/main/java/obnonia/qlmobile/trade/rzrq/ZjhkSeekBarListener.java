/*
 * Mirrors the seek bar into the owner's trade amount field at 100 units per step.
 */
package obnonia.qlmobile.trade.rzrq;

import android.widget.SeekBar;

/***
 * 数量拖动条监听：进度×100 作为数量
 */
class ZjhkSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final RR_TradeBuySell_ZJHK owner_;
	ZjhkSeekBarListener(RR_TradeBuySell_ZJHK owner)
	{
		owner_ = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		// Runs for setProgress calls from code as well as for drags. So a progress of 4 set by a
		// quick-amount button writes "400".
		int curValue = progress * 100;
		owner_.tradeAmountEdit.setText(String.valueOf(curValue));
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
