/*
 * Confirm handler that removes the selected stock. It marks the app's stock list as changed,
 * deletes that position from the adapter's data and the app list, and refreshes the view.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockSettingRemoveListener implements DialogInterface.OnClickListener
{
	final StockSetting owner;
	
	StockSettingRemoveListener(StockSetting outer)
	{
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.app.myStockChanged = true;
		owner.app.myStockChanged = true;
		owner.stockData.remove(owner.selectedPosition);
		owner.adapter.notifyDataSetChanged();
		owner.app.removeStockAt(owner.selectedPosition);
	}
};
