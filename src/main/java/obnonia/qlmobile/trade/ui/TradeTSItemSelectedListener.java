/*
 * Makes the selected row the current TS item and refreshes the controls and text for it. It
 * queries data only when that item's request flag is set.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTSItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TradeTSActivity activity;

	TradeTSItemSelectedListener(TradeTSActivity a)
	{
		activity = a;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int select, long arg3)
	{
		Logger.logDebug(activity.TAG, "xy onItemSelected---> select = "+select);
		// select indexes tradeSettings.items directly, so the adapter must list items in the same
		// order.
		activity.currentItem = activity.tradeSettings.items.get(select);
		activity.updateControls();
		activity.updateText();
		if(activity.currentItem.request)
			activity.queryData();

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
		Logger.logDebug(activity.TAG, "xy->onNothingSelected");
	}

}
