/*
 * Handles a pick in the stock sort market dialog. A different index is stored on the list, and
 * onChangeMarket receives that index offset by the first subtitle id. The dialog closes either
 * way.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockSortMarketChoiceListener implements DialogInterface.OnClickListener {
	final MarketDialogClickListener owner;
	
	StockSortMarketChoiceListener(MarketDialogClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.activity.marketIndex != which){
			owner.activity.marketIndex = which;
			owner.activity.onChangeMarket(which + StockSortList.subTitleIds[0]);
		}
		
		dialog.dismiss();
	}

}
