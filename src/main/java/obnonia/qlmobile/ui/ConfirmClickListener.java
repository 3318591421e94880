/*
 * Dialog button handler that calls confirm() on the owning listener's alarm when any button it is
 * attached to is pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final PriceAlarmClickListener owner;

	ConfirmClickListener(PriceAlarmClickListener owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.alarm.confirm();
	}
}
