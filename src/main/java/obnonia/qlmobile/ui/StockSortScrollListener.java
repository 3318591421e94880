/*
 * Tracks the sort list's visible window during scrolling and, once scrolling stops, requests a
 * fresh page of quotes starting at the first visible row.
 */
package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 * 栏目列表滚动事件监听器
 */
class StockSortScrollListener implements AbsListView.OnScrollListener {
	final StockSortList list ;
	StockSortScrollListener(StockSortList list) {
		this.list = list ;
	}
	
	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		//更新可见项和起始项
		list.visibleCount = visible;
		// Both values are only read in onScrollStateChanged to decide where the next request
		// begins and how large it is.
		list.scrollPosition = first;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state triggers a request, so a fling produces one request instead of one
		// per scroll frame.
		if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;

		list.itemCount = list.adapter.getCount();
		if(list.itemCount <= list.totalCount) {
			// The loading state is set only when the window moved down or stayed put; scrolling
			// upward requests without flagging a refresh.
			if(list.startIndex <= list.scrollPosition) {
				list.needsRefresh = true;
				list.adapter.setLoading(true);
			}

			// Asks for two screens of rows: with 10 rows visible and the top row at 40, rows 40 to
			// 59 are requested.
			list.pageSize = 2 * list.visibleCount;
			list.startIndex = list.scrollPosition;
			Logger.logDebug(StockSortList.TAG, "onScrollStateChanged--->mStartPos = " + list.startIndex + ", mRequestNum = " + list.pageSize);
			list.requestStockSort(list.sortMarket, list.stockType, list.sortFlags, list.startIndex, list.pageSize);
		}
	}
}
