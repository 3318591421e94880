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
        if (position >= owner.itemList.size()) {
            return;
        }
        owner.selectedItem = owner.itemList.get(position);
        owner.detailData = owner.detailList.get(position);
        owner.extendData = owner.extendList.get(position);
        // selectedItem, detailData and extendData stay assigned even when this returns early. The
        // dialog opens only when both row entries exist.
        if (owner.detailData == null || owner.extendData == null) {
            Logger.logError("RR_TradeBuySell_CancelOrder_DBPHZ", "mListDetailData==null || mListExtendData==null");
            return;
        }
        owner.showCancelDialog();
    }
}
