package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * Click listener for trade items in cancel order list.
 */
class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {

    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    CancelOrderItemClickListener(final RR_TradeBuySell_CancelOrder_DBPHZ owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that ends a horizontal scroll of the list is ignored, so scrolling never opens the
        // cancel dialog.
        if (owner.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag("RR_TradeBuySell_CancelOrder_DBPHZ", "onItemClick--->Scrolling");
            return;
        }

        // Positions at or past the end of the item list are ignored. The detail and extend lists
        // are read at the same index.
        if (position >= owner.listItems.size()) {
            return;
        }
        owner.pendingItem = owner.listItems.get(position);
        owner.pendingRow = owner.rows.get(position);
        owner.pendingExtendRow = owner.extendRows.get(position);
        // pendingItem, pendingRow and pendingExtendRow stay assigned even when this returns early. The
        // dialog opens only when both row entries exist.
        if (owner.pendingRow == null || owner.pendingExtendRow == null) {
            Logger.logError("RR_TradeBuySell_CancelOrder_DBPHZ", "mListDetailData==null || mListExtendData==null");
            return;
        }
        owner.showConfirmDialog();
    }
}
