package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class ChengFenScrollListener implements AbsListView.OnScrollListener {
    final Ctrl_StockSort_BanKuai_ChengFen chengFen;

    ChengFenScrollListener(Ctrl_StockSort_BanKuai_ChengFen chengFen) {
        this.chengFen = chengFen;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleCount receives the visible row count and firstVisiblePos the first visible row.
        this.chengFen.visibleCount = visibleItemCount;
        this.chengFen.firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE. Fetches happen only when scrolling stops, and only while fewer
        // than totalNum rows are loaded.
        if (scrollState == 0) {
            this.chengFen.loadedCount = this.chengFen.listAdapter.getCount();
            if (this.chengFen.loadedCount < this.chengFen.totalNum) {
                // Taps wait for every request's reply; the loading footer shows only when
                // firstVisiblePos is at or past startIndex. The request is sent either way.
                this.chengFen.loading = true;
                if (this.chengFen.startIndex <= this.chengFen.firstVisiblePos) {
                    this.chengFen.listAdapter.setLoading(true);
                }
                // Twice the visible rows, e.g. 9 visible rows request 18.
                this.chengFen.pageSize = this.chengFen.visibleCount * 2;
                this.chengFen.startIndex = this.chengFen.firstVisiblePos;
                Logger.logDebug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onScrollStateChanged--->mStartPos = " + this.chengFen.startIndex + ", mRequestNum = " + this.chengFen.pageSize);
                // currentBoard must be non-null here.
                this.chengFen.requestSortedStocks(this.chengFen.currentBoard.stockName, this.chengFen.sortType, this.chengFen.startIndex, this.chengFen.pageSize);
            }
        }
    }
}
