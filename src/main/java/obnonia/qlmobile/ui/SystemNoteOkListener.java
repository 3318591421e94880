/*
 * OK button of the system-note dialog; clicking it calls the activity's clearInputs.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SystemNoteOkListener implements OnClickListener {
	final SystemNoteHandler handler;

	SystemNoteOkListener(SystemNoteHandler systemNoteHandler) {
		handler = systemNoteHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.clearInputs();
	}
}
