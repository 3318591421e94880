/*
 * Rebinds listeners when the dialog button is clicked: the dialog and choice are ignored and
 * owner.list.initListeners() is called.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ClearAlarmsRebindDialogListener implements DialogInterface.OnClickListener
{
	final ClearAlarmsClickListener owner;

	public void onClick(DialogInterface dialog, int choice)
	{
		owner.list.initListeners();
	}

	ClearAlarmsRebindDialogListener(ClearAlarmsClickListener clearalarmsclicklistener)
	{
		owner = clearalarmsclicklistener;
	}
}
