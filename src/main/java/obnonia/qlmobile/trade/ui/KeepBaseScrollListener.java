package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class KeepBaseScrollListener implements AbsListView.OnScrollListener {
    final TradeKeep_Base owner;

    KeepBaseScrollListener(final TradeKeep_Base owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // pageIndex receives the visible row count and requestCount the first visible position;
        // the load step below adds them.
        this.owner.pageIndex = visibleItemCount;
        this.owner.requestCount = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Acts only when scrolling has stopped (state 0) and no load is running.
        if (scrollState == 0 && !this.owner.loading) {
            this.owner.retryCount = this.owner.adapter.getCount();
            Logger.logDebug("TradeKeep_Base", "ScrollChanged mCount = " + this.owner.retryCount + " : mTotalNum = " + this.owner.selectedIndex);
            // Loads only while the adapter holds fewer rows than selectedIndex. The next page is
            // 50 rows from just past the last visible row. For example, first 20 and 10 visible
            // gives offset 30.
            if (this.owner.retryCount < this.owner.selectedIndex) {
                if (this.owner.offset <= this.owner.requestCount) {
                    this.owner.loading = true;
                    this.owner.adapter.setFooterVisible(true);
                } else {
                    return;
                }
                this.owner.pageSize = 50;
                this.owner.offset = this.owner.requestCount + this.owner.pageIndex;
                this.owner.onIndexChanged(0);
            }
        }
    }
}
