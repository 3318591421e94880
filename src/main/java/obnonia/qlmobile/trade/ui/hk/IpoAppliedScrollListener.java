/*
 * Drives paging of the TradeIPO_Applied list: onScroll keeps the current visible window, and when
 * scrolling stops onScrollStateChanged may request the next page of 50 rows. The requesting flag
 * guards against a second request; it is set here but never cleared in this class.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class IpoAppliedScrollListener implements AbsListView.OnScrollListener
{
	final TradeIPO_Applied applied;

	IpoAppliedScrollListener(final TradeIPO_Applied ipoApplied) {
		super();
		this.applied = ipoApplied;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll stores the visible row count in visibleCount and the first visible position in
		// firstVisiblePos.
		this.applied.visibleCount = visibleItemCount;
		this.applied.firstVisiblePos = firstVisibleItem;
	}

	/**
	 * Example: with offset 0, firstVisiblePos 12, 50 rows loaded and a total of 120, every check
	 * passes, the footer is shown, offset becomes 12 and sendRequest(0) is sent; with 120 rows
	 * loaded it stops at the total check.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (this.applied.requesting)
				return;
			this.applied.loadedCount = this.applied.adapter3.getCount();
			if (this.applied.loadedCount >= this.applied.total)
				return;
			if (this.applied.offset <= this.applied.firstVisiblePos) {
				this.applied.requesting = true;
				this.applied.adapter3.setFooterVisible(true);
			} else {
				return;
			}
			this.applied.pageSize = 50;
			this.applied.offset = this.applied.firstVisiblePos;
			this.applied.sendRequest(0);
		}
	}
}
