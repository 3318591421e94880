package obnonia.qlmobile.ui;

import app.callback.CallbackHolder;
import obnonia.qlmobile.tools.Logger;

class MyStockFocusListener implements CallbackHolder.Cancelable {

	final MyStockList this$0;

	MyStockFocusListener(MyStockList myStockList) {
		super();
		this.this$0 = myStockList;
	}

	/**
	 * Every call refreshes the controls and always reports true.
	 */
	@Override
	public boolean isCancelled() {
		Logger.logInfoTag(MyStockList.LOG_TAG, "onMystockFocused");
		// 更新控件
		this.this$0.refreshCtrls(true);
		return true;
	}

}
