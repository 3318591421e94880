/*
 * Pages holdings rows in on demand. onScroll records the visible window; when scrolling stops with
 * fewer rows loaded than totalNum and no request pending, 50 rows from the first visible row are
 * requested.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class KeepStockHkScrollListener implements android.widget.AbsListView.OnScrollListener {

	final Layout_Trade_Keep_Stock_HK layout;

	KeepStockHkScrollListener(Layout_Trade_Keep_Stock_HK layout) {
		this.layout = layout;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Records the visible window: firstVisiblePos holds the first visible row and visibleCount
		// the number of rows shown.
		this.layout.visibleCount = visibleItemCount;
		this.layout.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// isRequesting stays set after sendRequest, so later idle events return here until it
			// is cleared.
			if (layout.isRequesting) {
				return;
			}
			layout.loadedCount = layout.adapter.getCount();
			Logger.logDebug(Layout_Trade_Keep_Stock_HK.logTag, "ScrollChanged mCount = " + layout.loadedCount + " : mTotalNum = " + layout.totalNum);
			if (layout.loadedCount < layout.totalNum) {
				// Example: with startPos 20, a first visible row of 15 returns without loading,
				// while a first visible row of 25 requests 50 rows from 25.
				if (layout.startPos <= layout.firstVisiblePos) {
					layout.isRequesting = true;
					layout.adapter.setFooterVisible(true);
				} else {
					return;
				}
				layout.pageSize = 50;
				layout.startPos = layout.firstVisiblePos;
				layout.sendRequest(0);
			}
		}
	}

}
