/*
 * Switches the page for the second sub-title row, hiding the soft keyboard first, and records the
 * chosen id in selectedIndex2 so it can be restored.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TabHostSubTitleChangeListener implements Ctrl_Trade_SubTitle.OnButtonChangedListener {

	final TradeTabHost_Base base;

	TabHostSubTitleChangeListener(TradeTabHost_Base base) {
		this.base = base;
	}

	@Override
	public void onButtonChanged(View view, int index, int id, String caption) {
		this.base.hideSoftInput();
		// this button opens its page but keeps the previous selection
		if (id == 11106) {
			this.base.showFunctionView(id);
			this.base.subTitle2.setSelectedButtonById(this.base.selectedIndex2);
			return;
		}
		this.base.selectedIndex2 = id;
		this.base.showFunctionView(id);
	}

}
