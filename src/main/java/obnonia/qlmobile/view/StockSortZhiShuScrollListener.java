package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

//listView的滚动状态监听
class StockSortZhiShuScrollListener implements AbsListView.OnScrollListener {

    final Ctrl_StockSort_ZhiShu owner;

    StockSortZhiShuScrollListener(Ctrl_StockSort_ZhiShu owner) {
        this.owner = owner;
    
    }

    /**
     * By use below, visibleCount holds the visible row count and firstVisiblePos holds the first
     * visible position.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	//参数说明
    	//view 这个监听器针对什么view
    	//totalItemCount 总共有多少条
    	// firstVisibleItem 条目的起始位置
    	//view can see的条目个数
    	owner.visibleCount = visibleItemCount;
        owner.firstVisiblePos = firstVisibleItem;
    
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//等于0，条目不滚动
            owner.itemCount = owner.adapter.getCount();
            // When scrolling stops, while the adapter holds no more than total rows, twice the
            // visible rows are requested from the first visible row. For example, 8 visible rows
            // at row 16 requests 16 rows from 16.
            if (owner.itemCount <= owner.total) {
                // Loading is flagged for every request; the footer shows only when the new start is
                // not before the current start.
                owner.loading = true;
                if (owner.start <= owner.firstVisiblePos) {
                    owner.adapter.setLoading(true);
                }
                owner.pageSize = owner.visibleCount * 2;
                owner.start = owner.firstVisiblePos;
                Logger.logDebug(Ctrl_StockSort_ZhiShu.TAG, "onScrollStateChanged--->mStartPos = " + owner.start + ", mRequestNum = " + owner.pageSize);
                owner.requestStockSort(101, 2, owner.sortType, owner.start, owner.pageSize);
            }
        }
    }
			
}
