/*
 * Pages more rows into the Fund_Query_Base list. onScroll stores the first visible row in
 * sortOrder, the visible count in sortIndex and the list total in totalNum, and the idle handler
 * reads these shared fields.
 */
package obnonia.qlmobile.view.fund;

import android.widget.AbsListView;

class QueryBaseScrollListener implements AbsListView.OnScrollListener {
    final Fund_Query_Base queryBase;

    QueryBaseScrollListener(Fund_Query_Base base) {
        this.queryBase = base;
    }

    @Override
    public void onScroll(AbsListView view, int start, int end, int lastPos) {
        this.queryBase.sortIndex = end;
        this.queryBase.sortOrder = start;
        this.queryBase.totalNum = lastPos;
        // True only when the last row is visible, for example first row 15 plus 5 visible rows
        // equals a total of 20.
        this.queryBase.pendingRefresh = start + end == lastPos;
        System.out.println("SH_TRADEQUERY_BASE   " + lastPos + "  " + (start + end) + "  " + this.queryBase.pendingRefresh);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // At the bottom of the list and idle: load more if the server reports further records
        if (this.queryBase.pendingRefresh && state == 0) {
            if (this.queryBase.requesting) {
                return;
            }
            this.queryBase.filterIndex = this.queryBase.adapter.getCount();
            // Overwrites the list count set in onScroll with the app's queryTotalNum.
            this.queryBase.totalNum = this.queryBase.app4.queryTotalNum;
            if (this.queryBase.filterIndex < this.queryBase.totalNum) {
                if (this.queryBase.startPos <= this.queryBase.sortOrder) {
                    this.queryBase.requesting = true;
                    this.queryBase.adapter.setFooterVisible(true);
                }
                // The next page starts after the last visible row, so 15 + 5 gives startPos 20. It
                // requests with 0, where the refresh button uses 1.
                this.queryBase.startPos = this.queryBase.sortOrder + this.queryBase.sortIndex;
                this.queryBase.sendRequest(0);
            }
        }
    }
}
