/*
 * Pages the owner's list. onScroll records the first visible position and the visible count. When
 * scrolling settles, another page of 50 rows is requested from the first visible row if fewer rows
 * are loaded than totalNum.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

class HVListBaseScrollListener implements AbsListView.OnScrollListener {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseScrollListener(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.visibleCount = visibleItemCount;
        owner.firstVisiblePos = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is AbsListView's idle state. While owner.loading is set, no further request is
        // started.
        if (scrollState != 0 || owner.loading)
            return;
        owner.loadedCount = owner.adapter.getCount();
        // more rows on the server: request the next page
        if (owner.loadedCount < owner.totalNum) {
            // Example: with 50 rows loaded of 120, startPos 0 and first visible 30, loading is
            // set, the footer shows, and rows from 30 are requested. A request is still sent when
            // this test fails.
            if (owner.startPos <= owner.firstVisiblePos) {
                owner.loading = true;
                owner.adapter.setFooterVisible(true);
            }
            owner.pageSize = 50;
            owner.startPos = owner.firstVisiblePos;
            owner.sendRequest(0);
        }
    }
}
