/*
 * Cancelable callback whose isCancelled check logs, refreshes the stock list controls and always
 * answers true.
 */
package obnonia.qlmobile.ui;

import app.callback.CallbackHolder;
import obnonia.qlmobile.tools.Logger;

class MyStockFocusListener implements CallbackHolder.Cancelable {

	final MyStockList stockList;

	MyStockFocusListener(MyStockList myStockList) {
		super();
		this.stockList = myStockList;
	}

	@Override
	public boolean isCancelled() {
		Logger.logInfoTag(MyStockList.LOG_TAG, "onMystockFocused");
		// 更新控件
		this.stockList.refreshCtrls(true);
		return true;
	}

}
