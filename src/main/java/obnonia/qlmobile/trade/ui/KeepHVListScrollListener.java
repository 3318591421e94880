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
		// retryCount holds the first visible row and requestCount holds the number of visible
		// rows.
		this.keepHVList.requestCount = visibleItemCount;
		this.keepHVList.retryCount = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is idle. Nothing is fetched while a load is running.
		if (scrollState == 0) {
			if (this.keepHVList.loading) {
				return;
			}
			this.keepHVList.offset = this.keepHVList.adapter.getCount();
			Logger.logDebug("TradeKeep_HVList_Base", "ScrollChanged mCount = " + this.keepHVList.offset + " : mTotalNum = " + this.keepHVList.selectedIndex);
			// selectedIndex acts as the total row count here. The next 50 rows are requested
			// starting after the visible window, e.g. 20 + 10 = 30.
			if (this.keepHVList.offset < this.keepHVList.selectedIndex) {
				if (this.keepHVList.requestIndex <= this.keepHVList.retryCount) {
					this.keepHVList.loading = true;
					this.keepHVList.adapter.setFooterVisible(true);
				} else {
					return;
				}
				this.keepHVList.pageSize = 50;
				this.keepHVList.requestIndex = this.keepHVList.retryCount + this.keepHVList.requestCount;
				this.keepHVList.onIndexChanged(0);
			}
		}
	}

}
