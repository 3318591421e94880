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
        // pageIndex receives the visible row count and sortOffset the first visible row.
        this.chengFen.pageIndex = visibleItemCount;
        this.chengFen.sortOffset = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE. Fetches happen only when scrolling stops, and only while fewer
        // than totalNum rows are loaded.
        if (scrollState == 0) {
            this.chengFen.sortCount = this.chengFen.listAdapter.getCount();
            if (this.chengFen.sortCount < this.chengFen.totalNum) {
                // The loading flag is set only when sortOffset is at or past startIndex. The
                // request is sent either way.
                if (this.chengFen.startIndex <= this.chengFen.sortOffset) {
                    this.chengFen.loading = true;
                    this.chengFen.listAdapter.setLoading(true);
                }
                // Twice the visible rows, e.g. 9 visible rows request 18.
                this.chengFen.pageSize = this.chengFen.pageIndex * 2;
                this.chengFen.startIndex = this.chengFen.sortOffset;
                Logger.logDebug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onScrollStateChanged--->mStartPos = " + this.chengFen.startIndex + ", mRequestNum = " + this.chengFen.pageSize);
                // currentBoard must be non-null here.
                this.chengFen.requestSortedStocks(this.chengFen.currentBoard.stockName, this.chengFen.sortType, this.chengFen.startIndex, this.chengFen.pageSize);
            }
        }
    }
}
