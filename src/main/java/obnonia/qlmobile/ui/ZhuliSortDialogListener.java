/*
 * Market picker dialog for the sort list; choosing a different entry stores its index and switches
 * the list to the matching market id.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ZhuliSortDialogListener implements OnClickListener {
	final ZhuliSortList list;

	ZhuliSortDialogListener(ZhuliSortList zhuliSortList) {
		list = zhuliSortList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picking the current market again triggers no reload, but the dialog is dismissed either
		// way.
		if (list.marketIndex != which) {
			list.marketIndex = which;
			// which is used as the index into marketIds, so the dialog's entries must follow the
			// same order as that array.
			list.switchMarket(ZhuliSortList.marketIds[which]);
		}
		dialog.dismiss();
	}
}
