/*
 * Keeps the visible window of Ctrl_StockSort_US up to date while scrolling. When scrolling stops,
 * it requests the page that starts at the first visible row.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class StockSortUsScrollListener implements AbsListView.OnScrollListener {

    final Ctrl_StockSort_US owner;

    StockSortUsScrollListener(Ctrl_StockSort_US owner) {
        this.owner = owner;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.visibleCount = visibleItemCount;
        owner.firstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is idle; a request goes out only while the adapter holds no more rows than totalCount.
        if (scrollState == 0) {
            owner.itemCount = owner.adapter.getCount();
            if (owner.itemCount <= owner.totalCount) {
                // Loading is flagged for every request; the footer shows only when the new start is
                // not before the current start.
                owner.loading = true;
                if (owner.startPos <= owner.firstVisible) {
                    owner.adapter.setLoading(true);
                }
                // Fetches twice the visible rows; for example, first visible 30 with 8 rows shown
                // sets start 30 and size 16.
                owner.pageSize = owner.visibleCount * 2;
                owner.startPos = owner.firstVisible;
                String str = Ctrl_StockSort_US.TAG;
                Logger.logDebug(str, "onScrollStateChanged--->mStartPos = " + owner.startPos + ", mRequestNum = " + owner.pageSize);
                // Buttons 19 and 20 request by a mapped code and return, so only one request goes
                // out; other buttons sort by market and stock type.
                if (owner.subTitle.getSelectedButtonID() == 19 || owner.subTitle.getSelectedButtonID() == 20) {
                    owner.requestByCode(owner.getCodeForButton(owner.subTitle.getSelectedButtonID()), owner.sortType, owner.startPos, owner.pageSize);
                    return;
                }
                owner.requestStockSort(owner.market, owner.stockType, owner.sortType, owner.startPos, owner.pageSize);
            }
        }
    }
}
