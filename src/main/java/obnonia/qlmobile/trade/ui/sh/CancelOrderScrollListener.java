/*
 * Scroll listener that pages in further cancel-order rows. onScroll stores the visible range in
 * the order screen's fields, and once scrolling stops, onScrollStateChanged uses that range to
 * compute the next startIndex and calls sendRequest.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

class CancelOrderScrollListener implements AbsListView.OnScrollListener {
    final SH_TradeBuySell_CancelOrder order;

    CancelOrderScrollListener(SH_TradeBuySell_CancelOrder order) {
        this.order = order;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // These values are cached here because onScrollStateChanged receives no positions and
        // needs them to work out the next start index.
        order.visibleCount = visibleItemCount;
        order.firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // It acts only when scrolling has come to rest and no request is marked as sending.
        if (scrollState != SCROLL_STATE_IDLE || order.sending)
            return;

        // The adapter's current count is taken as the number of rows already loaded.
        order.loadedCount = order.listAdapter.getCount();

        // A request is issued only while fewer rows are loaded than totalCount.
        if (order.loadedCount < order.totalCount) {
            /* 重置起始位置，以便发送后续请求 */
            if (order.startIndex <= order.firstVisiblePos) {
                order.sending = true;
                order.listAdapter.setFooterVisible(true);
            }
            order.pageSize = 50;
            // The next page starts just past the last visible row; for example, first visible 40
            // and 12 visible rows give a startIndex of 52.
            order.startIndex = order.firstVisiblePos + order.visibleCount;
            order.sendRequest();
        }
    }
}
