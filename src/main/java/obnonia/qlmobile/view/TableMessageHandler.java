/*
 * Passes messages with code 100 to Ctrl_HK10_Table.handleUpdateData on this handler's looper
 * thread; other codes go only to the base Handler.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;

class TableMessageHandler extends Handler {
	final Ctrl_HK10_Table table;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			table.handleUpdateData(msg);
		}
		super.handleMessage(msg);
	}

	TableMessageHandler(Ctrl_HK10_Table ctrl_hk10_table) {
		super();
		table = ctrl_hk10_table;
	}
}
