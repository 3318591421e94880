package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	final ClearAlarmsClickListener owner ;
	NoOpDialogListener2(ClearAlarmsClickListener owner) {
		this.owner = owner ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
