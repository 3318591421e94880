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
		// visibleCount holds the visible row count and firstVisiblePos the first visible index.
		query.visibleCount = visibleItemCount;
		query.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// While a page is in flight, further scroll stops send nothing.
			if (query.loading) {
				return;
			}

			query.loadedCount = query.adapter.getCount();
			// load the next page when not all rows are present yet
			if (query.loadedCount < query.totalNum) {
				if (query.startPos <= query.firstVisiblePos) {
					query.loading = true;
					query.adapter.setFooterVisible(true);
				} else {
					return;
				}

				query.pageSize = 50;
				// The next page starts just past the last visible row. For example, first visible
				// 40 plus 12 visible gives 52.
				query.startPos = query.firstVisiblePos + query.visibleCount;
				query.sendRequest(0);
			}
		}
	}
}
