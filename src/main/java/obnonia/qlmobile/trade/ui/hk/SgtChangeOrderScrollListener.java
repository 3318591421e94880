/*
 * Scroll listener that copies the visible and total item counts into the owning change-order view
 * on each scroll. Changes of scroll state are ignored, and no further page is requested here.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

/**
 * module: 交易买卖-改单-listView滚动
 */
class SgtChangeOrderScrollListener implements AbsListView.OnScrollListener {
    final SGT_TradeBuySell_ChangeOrder_Base owner;

    SgtChangeOrderScrollListener(SGT_TradeBuySell_ChangeOrder_Base base) {
        owner = base;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.visibleItemCount = visibleItemCount;
        owner.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
