package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

class TradeLoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final TradeLoginActivity activity;

	TradeLoginCheckedChangeListener(TradeLoginActivity a)
	{
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Mirrors the checkbox into isShowing, which the remind listener saves as isRemind.
		if (isChecked)
			activity.isShowing = true;
		else
			activity.isShowing = false;
	}
}
