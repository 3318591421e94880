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
        // visibleCount receives the visible row count and firstVisiblePos the first visible position;
        // the load step below adds them.
        this.owner.visibleCount = visibleItemCount;
        this.owner.firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Acts only when scrolling has stopped (state 0) and no load is running.
        if (scrollState == 0 && !this.owner.loading) {
            this.owner.loadedCount = this.owner.adapter.getCount();
            Logger.logDebug("TradeKeep_Base", "ScrollChanged mCount = " + this.owner.loadedCount + " : mTotalNum = " + this.owner.totalNum);
            // Loads only while the adapter holds fewer rows than totalNum. The next page is
            // 50 rows from just past the last visible row. For example, first 20 and 10 visible
            // gives offset 30.
            if (this.owner.loadedCount < this.owner.totalNum) {
                if (this.owner.offset <= this.owner.firstVisiblePos) {
                    this.owner.loading = true;
                    this.owner.adapter.setFooterVisible(true);
                } else {
                    return;
                }
                this.owner.pageSize = 50;
                this.owner.offset = this.owner.firstVisiblePos + this.owner.visibleCount;
                this.owner.onIndexChanged(0);
            }
        }
    }
}
