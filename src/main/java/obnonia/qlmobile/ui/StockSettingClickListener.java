/*
 * Opens the search window over a StockSetting screen. Before showing it, StockSetting's handler is
 * registered with the app so replies reach that screen. The window is given the app's main
 * handler, the layout_base view as parent, mode 1 and the screen's activity.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

/**
 * ClickListener in StockSetting that opens the SearchWindow
 */
class StockSettingClickListener implements View.OnClickListener {
	StockSettingClickListener(StockSetting stockSetting) {
		this.stockSetting = stockSetting;
	}
	
	@Override
	public void onClick(View v) {
		View parent = stockSetting.findViewById(R.id.layout_base);

		stockSetting.app.setHqHandler(stockSetting.handler);
		Handler handler = stockSetting.app.getMainHandler();
		SearchWindow searchWindow =  SearchWindow.getInstance(stockSetting.app, stockSetting.context, handler, parent);
		searchWindow.setMode(1);
		searchWindow.setActivity(stockSetting.activity);
		searchWindow.show();	
	}
	
	final StockSetting stockSetting;
}
