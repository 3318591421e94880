/*
 * Loads the cancel-order list in pages. onScroll stores the first visible row and the visible
 * count in Fund_CancelOrder. The idle branch reads them, and while requestPending is set it sends
 * nothing.
 */
package obnonia.qlmobile.view.fund;

import android.widget.AbsListView;

class CancelOrderScrollListener implements AbsListView.OnScrollListener {
    final Fund_CancelOrder cancelOrder;

    CancelOrderScrollListener(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void onScroll(AbsListView view, int start, int end, int lastPos) {
        this.cancelOrder.visibleCount = end;
        this.cancelOrder.firstVisiblePos = start;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // When scrolling stops, request the next page if not all records are loaded yet
        if (state == 0) {
            if (this.cancelOrder.requestPending) {
                return;
            }
            this.cancelOrder.loadedCount = this.cancelOrder.adapter.getCount();
            if (this.cancelOrder.loadedCount < this.cancelOrder.totalCount) {
                // Example: 20 of 50 rows loaded, pageOffset 0, first visible row 12: the footer
                // shows, pending is set and pageOffset becomes 12. Scrolling back to row 5 still
                // sends a request, but without the footer or the flag.
                if (this.cancelOrder.pageOffset <= this.cancelOrder.firstVisiblePos) {
                    this.cancelOrder.requestPending = true;
                    this.cancelOrder.adapter.setFooterVisible(true);
                }
                this.cancelOrder.pageOffset = this.cancelOrder.firstVisiblePos;
                this.cancelOrder.sendListRequest();
            }
        }
    }
}
