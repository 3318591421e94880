/*
 * Requests more rows for Layout_Trade_Keep_Stock as the user scrolls. onScroll keeps the first
 * visible row and the visible count, and an idle scroll state may then ask for the next 50 rows.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class KeepStockScrollListener implements AbsListView.OnScrollListener{
	final Layout_Trade_Keep_Stock owner;

	KeepStockScrollListener(Layout_Trade_Keep_Stock keep_Stock)
	{
		owner = keep_Stock;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// visibleCount holds the visible row count, so startPos below becomes the first row past
		// the screen.
		owner.visibleCount = visibleItemCount;
		owner.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// SCROLL_STATE_IDLE
		if (scrollState == 0) {
			// While requesting is true, idle events do nothing, so one scroll cannot start two
			// loads.
			if (owner.requesting)
				return;
			owner.loadedCount = owner.listAdapter.getCount();
			
			Logger.logDebug("Layout_Trade_Keep_Stock", "ScrollChanged mCount = "+owner.loadedCount+" : mTotalNum = "+owner.totalNum);
			
			if (owner.loadedCount < owner.totalNum) {
				// 请求后续数据
				if (owner.startPos <= owner.firstVisiblePos) {
					// 最后一条显示End
					owner.requesting = true;
					owner.listAdapter.setFooterVisible(true);
				} else {
					return;
				}
				owner.pageSize = 50;
				owner.startPos = owner.firstVisiblePos + owner.visibleCount;
				owner.sendRequest(0);
			}
		}
	}

}
