package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class KeepStockScrollListener implements AbsListView.OnScrollListener{
	final Layout_Trade_Keep_Stock gc;

	KeepStockScrollListener(Layout_Trade_Keep_Stock keep_Stock)
	{
		gc = keep_Stock;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// visibleCount holds the visible row count, so startPos below becomes the first row past
		// the screen.
		gc.visibleCount = visibleItemCount;
		gc.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// SCROLL_STATE_IDLE
		if (scrollState == 0) {
			if (gc.requesting)
				return;
			gc.loadedCount = gc.listAdapter.getCount();
			
			Logger.logDebug("Layout_Trade_Keep_Stock", "ScrollChanged mCount = "+gc.loadedCount+" : mTotalNum = "+gc.totalNum);
			
			// Loads more only when scrolling is idle, no request is pending, and fewer rows than
			// totalNum are loaded. Example: first visible 20 with 15 on screen asks for 50 rows
			// from 35.
			if (gc.loadedCount < gc.totalNum) {
				// 请求后续数据
				if (gc.startPos <= gc.firstVisiblePos) {
					// 最后一条显示End
					gc.requesting = true;
					gc.listAdapter.setFooterVisible(true);
				} else {
					return;
				}
				gc.pageSize = 50;
				gc.startPos = gc.firstVisiblePos + gc.visibleCount;
				gc.sendRequest(0);
			}
		}
	}

}
