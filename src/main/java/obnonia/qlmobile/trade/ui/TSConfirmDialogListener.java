/*
 * Confirm button handler for the result dialog that TSHandler shows; it calls queryData on the TS
 * activity again only when currentItem.request is true.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TSConfirmDialogListener implements DialogInterface.OnClickListener {
	final TSHandler wrapper;

	TSConfirmDialogListener(TSHandler tshandler) {
		wrapper = tshandler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (wrapper.tsActivity.currentItem.request) {
			wrapper.tsActivity.queryData();
		}
	}
}
