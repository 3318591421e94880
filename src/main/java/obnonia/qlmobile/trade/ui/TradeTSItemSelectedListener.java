package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTSItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TradeTSActivity gc;

	TradeTSItemSelectedListener(TradeTSActivity a)
	{
		gc = a;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int select, long arg3)
	{
		Logger.logDebug(gc.TAG, "xy onItemSelected---> select = "+select);
		// select is the spinner position and must index itemList. Controls and text are refreshed
		// before any query for the new item.
		gc.currentItem = gc.tradeSettings.items.get(select);
		gc.updateControls();
		gc.updateText();
		if(gc.currentItem.request)
			gc.queryData();

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
		Logger.logDebug(gc.TAG, "xy->onNothingSelected");
	}

}
