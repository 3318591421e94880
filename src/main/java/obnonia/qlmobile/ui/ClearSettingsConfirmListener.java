/*
 * Continue button of the clear-settings dialog. It asks the price-alarm editor, reached through
 * the click listener, to clear its alarms.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ClearSettingsConfirmListener implements DialogInterface.OnClickListener
{
	final ClearSettingsClickListener owner;
	
	ClearSettingsConfirmListener(ClearSettingsClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.owner.requestAlarmClear();
	}
	
}
