/*
 * Market-choice dialog handler: a different pick stores its index and switches the list to market
 * subTitleIds[0] plus that index, so pick 2 passes subTitleIds[0] + 2; the dialog closes in every
 * case.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockSortFilterListener implements DialogInterface.OnClickListener {
	final StockSortList list ;
	StockSortFilterListener(StockSortList list) {
		this.list = list ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(list.marketIndex != which) {
			list.marketIndex = which;
			list.onChangeMarket(which + StockSortList.subTitleIds[0]);
		}
		dialog.dismiss();
	}
}
