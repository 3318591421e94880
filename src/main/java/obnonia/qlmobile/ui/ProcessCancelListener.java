/*
 * Negative-button handler of DialogUtil's login dialog: it reports status 0 to the registered
 * callback, if any, and leaves closing to the dialog's own button handling.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

final class ProcessCancelListener implements DialogInterface.OnClickListener {
	//取消
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(DialogUtil.callback != null && DialogUtil.callback.process(0)) {
			Logger.logDebug(DialogUtil.TAG, "procBtnClick--->need't process!");
		}
	}
}
