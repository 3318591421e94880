/*
 * Handles the system-note reply: on message 100 with arg1 94, it closes the progress indicator,
 * reads a text column from the first row of the DataTable and shows it in a dialog whose OK button
 * clears the inputs.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import app.model.DataTable;

class SystemNoteHandler extends BaseMessageHandler {
	final System_NoteActivity activity;

	SystemNoteHandler(System_NoteActivity system_NoteActivity,
			BaseActivity base) {
		super(base);
		activity = system_NoteActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			if (msg.arg1 == 94) {
				activity.closeProgress();
				// msg.obj must be a DataTable for this reply type, or the cast fails.
				DataTable table = (DataTable) msg.obj;
				// firstRow is called before getString, so the value is read from the first row.
				table.firstRow();
				String note = table.getString(27);
				AlertDialog dia = new AlertDialog.Builder(activity.context)
						.setTitle("提示").setMessage(note)
						.setPositiveButton("确定",
								new SystemNoteOkListener(this)).create();
				dia.show();
			}
		}
		// The base handler also gets every message, including this one.
		super.handleMessage(msg);
	}
}
