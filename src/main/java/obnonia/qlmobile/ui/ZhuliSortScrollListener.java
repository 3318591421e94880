/*
 * Loads the sort list a page at a time as the user scrolls. onScroll records how many rows are
 * visible and the first visible row. When scrolling stops and the adapter holds fewer rows than
 * the server total, a request for twice the visible count is sent from the top visible row. Both
 * callbacks return early when marketIndex + marketIds[0] is 0.
 */
package obnonia.qlmobile.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import obnonia.qlmobile.tools.Logger;

class ZhuliSortScrollListener implements OnScrollListener {
	final ZhuliSortList list;

	ZhuliSortScrollListener(ZhuliSortList zhuliSortList) {
		list = zhuliSortList;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Neither the window size nor the offset is recorded in this case.
		if ((list.marketIndex + ZhuliSortList.marketIds[0]) == 0) {
			Logger.logError(ZhuliSortList.TAG, "onScroll--->return");
			return;
		}

		// The visible count serves as the page unit for the next request.
		list.pageNo = visibleItemCount;
		list.pageOffset = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if ((list.marketIndex + ZhuliSortList.marketIds[0]) == 0)
				return;

			// The adapter's current row count is saved as the index where new results are
			// expected.
			list.pendingIndex = list.adapter.getCount();

			// Nothing is requested once every server row is loaded; for example, 50 rows with
			// serverTotal 50 stop here.
			if (list.pendingIndex < list.serverTotal) {
				// The loading state is shown only when the old start position is at or above the
				// top visible row, that is, when the user is not scrolling back up past it.
				if (list.startPos <= list.pageOffset) {
					list.refreshing = true;
					list.adapter.setLoading(true);
				}

				// For example, 10 visible rows give a request for 20, starting at the first
				// visible row.
				list.pageSize = list.pageNo * 2; // 预留
				list.startPos = list.pageOffset; // 从当前可见项的顶端起始位置发送请求
				Logger.logDebug(ZhuliSortList.TAG, "onScrollStateChanged--->mStartPos = "
						+ list.startPos + ", mRequestNum = " + list.pageSize);
				// The request uses the list's current market, sort field and sort flags, so a new
				// page keeps the same ordering.
				list.requestQuotes(list.marketType, list.sortField, list.sortFlags, list.startPos,
						list.pageSize);
			}
		}
	}
}
