/*
 * Tracks the visible window of the board list and, when scrolling settles, requests a fresh page
 * that starts at the first visible row. onScroll only records firstVisiblePos and visibleCount.
 * onScrollStateChanged reads them, so each request uses the window from the latest scroll
 * callback.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class BanKuaiScrollListener implements AbsListView.OnScrollListener {
    final Ctrl_StockSort_BanKuai banKuai;

    BanKuaiScrollListener(Ctrl_StockSort_BanKuai banKuai) {
        this.banKuai = banKuai;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.banKuai.visibleCount = visibleItemCount;
        this.banKuai.firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only scroll state 0 triggers a request; every other state leaves paging untouched.
        if (scrollState == 0) {
            this.banKuai.loadedCount = this.banKuai.adapter.getCount();
            if (this.banKuai.loadedCount <= this.banKuai.totalCount) {
                // Taps wait for every request's reply; the loading footer shows only when the first
                // visible row has not moved above startIndex. The request is sent either way.
                this.banKuai.loading = true;
                if (this.banKuai.startIndex <= this.banKuai.firstVisiblePos) {
                    this.banKuai.adapter.setLoading(true);
                }
                // The page spans twice the visible rows: 8 visible rows from row 30 request 16
                // rows starting at 30. Row 30 also becomes the base that the item listener
                // subtracts from tapped positions.
                this.banKuai.pageSize = this.banKuai.visibleCount * 2;
                this.banKuai.startIndex = this.banKuai.firstVisiblePos;
                Logger.logDebug(Ctrl_StockSort_BanKuai.logTag, "onScrollStateChanged--->mStartPos = " + this.banKuai.startIndex + ", mRequestNum = " + this.banKuai.pageSize);
                this.banKuai.requestBoardStocks(this.banKuai.boardId, this.banKuai.sortType, this.banKuai.startIndex, this.banKuai.pageSize);
            }
        }
    }
}
