/*
 * Sort-order dialog handler: choosing a different order stores it and has the list reset and
 * request again, while choosing the current order only closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockSortOrderListener implements DialogInterface.OnClickListener {
	final StockSortList list ;
	StockSortOrderListener(StockSortList list) {
		this.list = list ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(list.orderIndex != which) {
			list.orderIndex = which;
			list.resetAndRequest();
		}
		dialog.dismiss();
	}
}
