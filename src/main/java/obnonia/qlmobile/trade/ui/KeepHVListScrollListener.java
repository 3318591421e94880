package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class KeepHVListScrollListener implements android.widget.AbsListView.OnScrollListener {

	final TradeKeep_HVList_Base keepHVList;

	KeepHVListScrollListener(TradeKeep_HVList_Base keepHVList) {
		this.keepHVList = keepHVList;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisiblePos holds the first visible row and visibleCount holds the number of visible
		// rows.
		this.keepHVList.visibleCount = visibleItemCount;
		this.keepHVList.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is idle. Nothing is fetched while a load is running.
		if (scrollState == 0) {
			if (this.keepHVList.loading) {
				return;
			}
			this.keepHVList.loadedCount = this.keepHVList.adapter.getCount();
			Logger.logDebug("TradeKeep_HVList_Base", "ScrollChanged mCount = " + this.keepHVList.loadedCount + " : mTotalNum = " + this.keepHVList.totalNum);
			// totalNum acts as the total row count here. The next 50 rows are requested
			// starting after the visible window, e.g. 20 + 10 = 30.
			if (this.keepHVList.loadedCount < this.keepHVList.totalNum) {
				if (this.keepHVList.startPos <= this.keepHVList.firstVisiblePos) {
					this.keepHVList.loading = true;
					this.keepHVList.adapter.setFooterVisible(true);
				} else {
					return;
				}
				this.keepHVList.pageSize = 50;
				this.keepHVList.startPos = this.keepHVList.firstVisiblePos + this.keepHVList.visibleCount;
				this.keepHVList.onIndexChanged(0);
			}
		}
	}

}
