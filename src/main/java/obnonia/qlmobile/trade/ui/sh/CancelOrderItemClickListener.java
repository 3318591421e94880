/*
 * Handles a tap on a row of the cancel-order list. Taps are ignored while the HVListView is
 * scrolling and for positions past rowItems. Otherwise the row, detail and extend entries at that
 * index are copied into the owner's pending fields. The confirm dialog opens only when the detail
 * and extend entries are both non-null.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeBuySell_CancelOrder owner;
    CancelOrderItemClickListener(SH_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag("SH_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
            return;
        }
        // Only rowItems is bounds-checked, so detailRows and extendRows must hold at least as many
        // entries as rowItems.
        if (position >= owner.rowItems.size()) {
            return;
        }
        owner.pendingRow = owner.rowItems.get(position);
        owner.pendingDetail = owner.detailRows.get(position);
        owner.pendingExtend = owner.extendRows.get(position);

        if (owner.pendingDetail == null || owner.pendingExtend == null) {
            Logger.logError("SH_TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
            return;
        }
        owner.showCancelConfirmDialog();
    }
}
