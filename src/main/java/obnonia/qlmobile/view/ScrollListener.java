/*
 * Tracks which rows of the sort list are visible and, each time scrolling comes to rest, requests
 * a page of sorted stocks starting at the first visible row.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class ScrollListener implements AbsListView.OnScrollListener {
    final Ctrl_StockSort_QuanQiu sortCtrl;
    ScrollListener(Ctrl_StockSort_QuanQiu b) {
        sortCtrl = b;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // These positions are stored on the control so the idle handler can use the latest values.
        sortCtrl.visibleCount = visibleItemCount;
        sortCtrl.firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int count = sortCtrl.adapter.getCount();
            sortCtrl.itemCount = count;
            // Requests continue only while the adapter holds no more rows than the total reported
            // for the list.
            if (count <= sortCtrl.totalCount) {
                
                // Loading is flagged for every request; the footer shows only when the list did not
                // stop above the current page start.
                sortCtrl.loading = true;
                if (sortCtrl.startPos <= sortCtrl.firstVisible) {
                    sortCtrl.adapter.setLoading(true);
                }

                // The page covers twice the visible rows, starting from the first visible one.
                // Example: 8 visible rows with row 30 at the top request 16 rows starting at row
                // 30.
                sortCtrl.pageSize = sortCtrl.visibleCount * 2;
                sortCtrl.startPos = sortCtrl.firstVisible;

                Logger.logDebug(Ctrl_StockSort_QuanQiu.TAG, "onScrollStateChanged--->mStartPos = " + sortCtrl.startPos + ", mRequestNum = " + sortCtrl.pageSize);

                sortCtrl.requestStockSort(sortCtrl.market, sortCtrl.stockType, sortCtrl.sortType, sortCtrl.startPos,
                        sortCtrl.pageSize);
            }
        }

    }
}
