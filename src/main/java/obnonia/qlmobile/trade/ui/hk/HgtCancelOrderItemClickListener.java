/*
 * Handles taps on the cancel-order list: it copies the tapped row's key, detail data and summary
 * data into the owning screen, then opens the cancel confirmation.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/** 撤单列表条目点击：选中委托并弹出撤单确认 */
class HgtCancelOrderItemClickListener implements AdapterView.OnItemClickListener {
    final HGT_TradeBuySell_CancelOrder owner;

    HgtCancelOrderItemClickListener(HGT_TradeBuySell_CancelOrder cancelOrder) {
        owner = cancelOrder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps that arrive while the list is scrolling are dropped, so a swipe does not select an
        // order.
        if (owner.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag("HGT_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
            return;
        }
        if (position < owner.rowItems.size()) {
            owner.rowKey = owner.rowItems.get(position);
            // detailRows and summaryRows are read at the same position as rowItems, so they must
            // be at least as long as rowItems.
            owner.orderFields = owner.detailRows.get(position);
            owner.orderAttributes = owner.summaryRows.get(position);
            // On a null row the owner keeps the values just assigned, but no confirmation is
            // shown.
            if (owner.orderFields == null || owner.orderAttributes == null) {
                Logger.logError("HGT_TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
                return;
            }
            owner.showCancelConfirm();
        }
    }
}
