/*
 * Forwards each segment selection to StockInfoActivity.onClickBtn, passing the selected index and
 * true as the second argument.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.toolbar.SegmentControl;

class StockInfoSegmentListener implements SegmentControl.OnSegmentChangedListener {
	final StockInfoActivity activity;

	StockInfoSegmentListener(StockInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSegmentSelected(int selectedIndex) {
		activity.onClickBtn(selectedIndex, true);
	}

}
