package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * Opens the tapped order in the cancel screen. Taps made while the list scrolls are ignored.
 */
class UsCancelOrderItemClickListener implements AdapterView.OnItemClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;

    UsCancelOrderItemClickListener(US_TradeBuySell_CancelOrder order) {
        cancelOrder = order;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cancelOrder.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag("US_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
            return;
        }
        // Taps past the end of rowViews are dropped. detailRows and extendRows are read at the
        // same index, so they must be at least as long as rowViews.
        if (position < cancelOrder.rowViews.size()) {
            cancelOrder.selectedItem = cancelOrder.rowViews.get(position);
            cancelOrder.detailValues = cancelOrder.detailRows.get(position);
            cancelOrder.extendValues = cancelOrder.extendRows.get(position);
            // The order is handled only when both its detail and extend entries are present.
            if (cancelOrder.detailValues == null || cancelOrder.extendValues == null) {
                Logger.logError("US_TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
            } else {
                cancelOrder.showConfirmDialog();
            }
        }
    }
}
