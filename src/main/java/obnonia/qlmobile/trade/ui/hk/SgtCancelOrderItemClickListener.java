/*
 * Handles a row click in the SGT_TradeBuySell_CancelOrder list. It ignores taps made while the
 * list is in its scrolling touch mode, and copies the clicked row's view, detail map and condition
 * map from three parallel lists into the screen's current fields. It then shows the cancel
 * confirmation.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class SgtCancelOrderItemClickListener implements AdapterView.OnItemClickListener
{
	final SGT_TradeBuySell_CancelOrder cancelOrder;

	SgtCancelOrderItemClickListener(final SGT_TradeBuySell_CancelOrder cancelOrder) {
		super();
		this.cancelOrder = cancelOrder;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.cancelOrder.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag("SGT_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
			return;
		}
		// Positions at or past the end of itemViews, such as a footer, are ignored; detailMaps and
		// conditionMaps are read at the same index.
		if (position < this.cancelOrder.itemViews.size())
		{
			this.cancelOrder.listItem = this.cancelOrder.itemViews.get(position);
			this.cancelOrder.detailMap = this.cancelOrder.detailMaps.get(position);
			this.cancelOrder.conditionMap = this.cancelOrder.conditionMaps.get(position);
			// Missing row data is logged and no dialog is shown, but listItem and the two map
			// fields keep the values just assigned.
			if (this.cancelOrder.detailMap == null
					|| this.cancelOrder.conditionMap == null) {
				Logger.logError("SGT_TradeBuySell_CancelOrder",
						"mListDetailData==null || mListExtendData==null");
				return;
			}
			this.cancelOrder.showCancelConfirm();
		}
	}
}
