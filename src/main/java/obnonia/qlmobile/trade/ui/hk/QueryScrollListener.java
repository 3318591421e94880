package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class QueryScrollListener implements AbsListView.OnScrollListener {
    QueryScrollListener(TradeQuery_Base tradeQuery_base) {
        this.query = tradeQuery_base;
    }

    private final TradeQuery_Base query;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // visibleCount holds the visible row count and firstVisiblePos the first visible index, which
        // together tell whether the last loaded row is on screen.
        query.visibleCount = visibleItemCount;
        query.firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //scrollState SCROLL_STATE_IDLE 
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && !query.loading) {
            // Once the list is idle and not loading, 50 more rows are requested from the end of
            // the loaded rows when it is visible while fewer than totalCount are loaded.
            query.loadedCount = query.adapter.getCount();
            if (query.loadedCount < query.totalCount) {
                if (query.firstVisiblePos + query.visibleCount >= query.loadedCount) {
                    query.loading = true;
                    query.adapter.setFooterVisible(true);
                    query.pageSize = 50;
                    query.startPos = query.loadedCount;
                    query.requestData(0); // 加载更多
                }
            }
        }
    }
}
