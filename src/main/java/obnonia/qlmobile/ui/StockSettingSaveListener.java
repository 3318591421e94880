package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 返回按钮: leaves the settings as the back key does, applying a pending upload first.
 */
class StockSettingSaveListener implements View.OnClickListener {
	final StockSetting stockSetting;

	StockSettingSaveListener(StockSetting stockSetting) {
		this.stockSetting = stockSetting;
	}

	@Override
	public void onClick(View v) {
		if (stockSetting.app.uploadRunning) {
			stockSetting.app.startUploadNow();
		}
		stockSetting.app.isBackFromStockSetting = true;
		stockSetting.finish();
	}
}
