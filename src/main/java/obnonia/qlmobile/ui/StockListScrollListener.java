/*
 * Drives paged loading for a stock list. onScroll records the first visible position and visible
 * row count on MyStockList. When scrolling goes idle, onScrollStateChanged computes a new request
 * window starting at the first visible row and calls reloadData.
 */
package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class StockListScrollListener implements AbsListView.OnScrollListener {

    final MyStockList stockList;

    StockListScrollListener(MyStockList list)
    {
        this.stockList=list;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.stockList.visibleCount = visibleItemCount;
        this.stockList.firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // once scrolling stops, request the rows around the visible range
        if (scrollState == 0) {
            this.stockList.loadedCount = this.stockList.adapter.getCount();
            Logger.logDebug(MyStockList.LOG_TAG, "onScrollStateChanged--->mCount = " + this.stockList.loadedCount + ", mTotalNum = " + this.stockList.totalCount);
            // If everything already loaded fits on screen, no reload is made.
            if (this.stockList.loadedCount <= this.stockList.visibleCount) {
                Logger.logError(MyStockList.LOG_TAG, "onScrollStateChanged--->mCount <= mShowNum");
                return ;
            }
            // A loaded count above totalCount also skips the reload.
            if (this.stockList.loadedCount > this.stockList.totalCount) {
                return;
            }
            // Loading is flagged only when the old start position is at or before the first
            // visible row, that is, when the window stays or moves forward.
            if (this.stockList.startPos <= this.stockList.firstVisiblePos) {
                this.stockList.needsReload = true;
                this.stockList.adapter.setLoading(true);
            }
            // The window is twice the visible count, starting at the top row. Example: 10 visible
            // rows with row 40 on top requests 20 rows from 40.
            this.stockList.pageSize = this.stockList.visibleCount * 2;
            this.stockList.startPos = this.stockList.firstVisiblePos;
            Logger.logDebug(MyStockList.LOG_TAG, "onScrollStateChanged--->mStartPos = " + this.stockList.startPos + ", mRequestNum = " + this.stockList.pageSize);
            this.stockList.reloadData(0);
        }
    }
}
