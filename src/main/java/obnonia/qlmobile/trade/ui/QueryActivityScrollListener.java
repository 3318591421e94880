/*
 * Loads query rows in pages of 50. onScroll keeps the visible window on the activity; when
 * scrolling stops, no request is pending and fewer than totalNum rows are loaded, the next page is
 * requested through sendRequest(0).
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

class QueryActivityScrollListener implements android.widget.AbsListView.OnScrollListener {

	final TradeQueryActivity_Base queryActivity;

	QueryActivityScrollListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.queryActivity.visibleCount = visibleItemCount;
		this.queryActivity.firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (this.queryActivity.requesting) {
				return;
			}
			this.queryActivity.loadedCount = this.queryActivity.listAdapter.getCount();
			if (this.queryActivity.loadedCount < this.queryActivity.totalNum) {
				// A request is sent, with the loading state shown, only once the view reaches the
				// previous start.
				if (this.queryActivity.startPos <= this.queryActivity.firstVisible) {
					// Set before sending, so further idle events return early while the page
					// loads.
					this.queryActivity.requesting = true;
					this.queryActivity.listAdapter.setFooterVisible(true);
				} else {
					return;
				}
				this.queryActivity.pageSize = 50;
				// The next page starts after the visible window, e.g. first visible row 20 and 10
				// visible rows give start 30.
				this.queryActivity.startPos = this.queryActivity.firstVisible + this.queryActivity.visibleCount;
				this.queryActivity.sendRequest(0);
			}
		}
	}

}
