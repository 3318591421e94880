/*
 * Pages the Hong Kong transfer list. onScroll keeps the latest first visible position and visible
 * row count on the activity. When scrolling stops, the next page is requested if fewer rows are
 * loaded than totalNum.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

class HkTradeTransferScrollListener implements AbsListView.OnScrollListener {
    final HK_TradeTransferActivity_Base activity;
    
    HkTradeTransferScrollListener (HK_TradeTransferActivity_Base act) {
        activity = act;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// visibleCount holds the visible row count and firstVisiblePos the first visible position.
		activity.visibleCount = visibleItemCount;
		activity.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.loadedCount = activity.listAdapter.getCount();
			if ((activity.loadedCount < activity.totalNum)) {
				// The request is made only once the user has reached startPos, where the previous
				// page began. Otherwise the method returns and the footer stays hidden.
				if (activity.startPos <= activity.firstVisiblePos) {
					activity.loading = true;
					activity.listAdapter.setFooterVisible(true);
				} else {
					return;
				}

				activity.pageSize = 50;
				// For example, first visible 40 with 10 visible gives startPos 50.
				activity.startPos = activity.firstVisiblePos + activity.visibleCount;
				// windowMode 3 pages with the fund query. Other modes use sendRequest.
				if (activity.windowMode != 3) {
					activity.sendRequest(0);
				} else {
					activity.sendQueryFundRequest(0);
				}
			}
		}
	}

}
