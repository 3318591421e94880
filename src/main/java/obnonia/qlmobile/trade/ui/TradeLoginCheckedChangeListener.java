package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

class TradeLoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final TradeLoginActivity gc;

	TradeLoginCheckedChangeListener(TradeLoginActivity a)
	{
		gc = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Mirrors the checkbox into isShowing, which the remind listener saves as isRemind.
		if (isChecked)
			gc.isShowing = true;
		else
			gc.isShowing = false;
	}
}
