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
		// Mirrors the checkbox into hkRightShown, which the remind listener saves as isRemind.
		if (isChecked)
			gc.hkRightShown = true;
		else
			gc.hkRightShown = false;
	}
}
