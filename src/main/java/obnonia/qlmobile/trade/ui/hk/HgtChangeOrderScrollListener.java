package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class HgtChangeOrderScrollListener implements AbsListView.OnScrollListener{

    final HGT_TradeBuySell_ChangeOrder_Base changeOrder;

    HgtChangeOrderScrollListener(HGT_TradeBuySell_ChangeOrder_Base hgt_tradebuysell_changeorder_base) {

        changeOrder = hgt_tradebuysell_changeorder_base;
    }

    /**
     * visibleItemCount receives the visible item count and totalItemCount the total item count.
     * Scroll state changes are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        changeOrder.visibleItemCount = visibleItemCount;
        changeOrder.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
