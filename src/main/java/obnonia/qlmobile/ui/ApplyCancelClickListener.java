package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 取消申请: the dialog closes itself and nothing is sent.
 */
class ApplyCancelClickListener implements DialogInterface.OnClickListener
{
	final PriceAlarmClickListener owner;

	ApplyCancelClickListener(PriceAlarmClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
