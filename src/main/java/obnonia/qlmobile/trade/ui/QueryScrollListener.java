package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

class QueryScrollListener implements AbsListView.OnScrollListener {

	private final Layout_Trade_Query query;

	QueryScrollListener(Layout_Trade_Query query) {
		super();
		this.query = query;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// pendingCount holds the visible row count and retryTimes the first visible index.
		query.pendingCount = visibleItemCount;
		query.retryTimes = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// While a page is in flight, further scroll stops send nothing.
			if (query.loading) {
				return;
			}

			query.selectedRow = query.adapter.getCount();
			// load the next page when not all rows are present yet
			if (query.selectedRow < query.totalNum) {
				if (query.startPos <= query.retryTimes) {
					query.loading = true;
					query.adapter.setFooterVisible(true);
				} else {
					return;
				}

				query.pageSize = 50;
				// The next page starts just past the last visible row. For example, first visible
				// 40 plus 12 visible gives 52.
				query.startPos = query.retryTimes + query.pendingCount;
				query.sendRequest(0);
			}
		}
	}
}
