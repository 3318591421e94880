/*
 * Opens the function page for a pressed menu button, using its id; the index and caption are
 * ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TabHostMenuListener implements Ctrl_Trade_MenuList.ButtonChangedListener {

	final TradeTabHost_Base base;

	TabHostMenuListener(TradeTabHost_Base base) {
		this.base = base;
	}

	@Override
	public void onButtonSelected(View view, int index, int id, String caption) {
		this.base.showFunctionView(id);
	}

}
