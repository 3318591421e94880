/*
 * Handles a tap on a cancel-order row by copying that row's view, detail data and extended data
 * into the screen's listItem, orderFields and orderExtras, then showing the cancel confirmation.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class CancelOrderItemClick implements AdapterView.OnItemClickListener {
    CancelOrderItemClick(TradeBuySell_CancelOrder tradeBuySell_cancelOrder) {
        this.order = tradeBuySell_cancelOrder;
    }

    private final TradeBuySell_CancelOrder order;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // A tap that arrives during scrolling is ignored, so dragging the list never selects a
        // row.
        if (this.order.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag("TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
            return;
        }
        // Only the size of rowViews is checked, but detailRows and extendRows are read at the same
        // position, so they must be at least as long.
        if (position < this.order.rowViews.size()) {
            this.order.listItem = this.order.rowViews.get(position);
            this.order.orderFields = this.order.detailRows.get(position);
            this.order.orderExtras = this.order.extendRows.get(position);

            // 检查数据
            if (this.order.orderFields == null || this.order.orderExtras == null) {
                Logger.logError("TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
                return;
            }

            this.order.showCancelConfirm();

        }
    }
}
