package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

/**
 * Pages the list in while scrolling and asks for the next block when scrolling stops.
 */
class TradeTransferScrollListener implements AbsListView.OnScrollListener {
    final TradeTransferActivity_Base activity;
    
    TradeTransferScrollListener(TradeTransferActivity_Base act) {
        activity = act;
    }
    
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// visibleCount holds the visible row count and firstVisiblePos the first visible position;
		// both are read when scrolling stops.
		activity.visibleCount = visibleItemCount;
		activity.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			activity.loadedCount = activity.listAdapter.getCount();
			// Nothing is requested once the adapter already holds totalNum rows.
			if((activity.loadedCount < activity.totalNum) ){
				if(activity.startPos <= activity.firstVisiblePos){
					activity.loading = true;
					activity.listAdapter.setFooterVisible(true);
				} else {
					return;
				}
		        	
				activity.pageSize = 50;
				// Example: first visible 40 and 10 rows on screen give a next start of 50.
				activity.startPos = activity.firstVisiblePos + activity.visibleCount;
				// Modes 5 and 7 page through sendRequest; every other mode uses sendQueryFundRequest.
				if(activity.tradeMode == 5
						|| activity.tradeMode == 7) {
					activity.sendRequest(0);
				} else {
					activity.sendQueryFundRequest(0);
				}
        	}
		}
	}
}
