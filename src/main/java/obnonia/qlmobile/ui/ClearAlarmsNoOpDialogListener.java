/*
 * Handles a dialog button in the clear-alarms flow with an empty body, so any closing is left to
 * the dialog itself.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ClearAlarmsNoOpDialogListener implements DialogInterface.OnClickListener {
	final ClearAlarmsClickListener owner ;
	ClearAlarmsNoOpDialogListener(ClearAlarmsClickListener owner) {
		this.owner = owner ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
