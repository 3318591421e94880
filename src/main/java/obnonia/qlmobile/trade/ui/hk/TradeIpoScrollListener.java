package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class TradeIpoScrollListener implements AbsListView.OnScrollListener {

    final TradeIPO_Appliable ipoView;

    TradeIpoScrollListener(TradeIPO_Appliable tradeipo_appliable) {

        ipoView = tradeipo_appliable;
    }

    /**
     * visibleCount receives the visible item count and firstVisiblePos the first visible position.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        ipoView.visibleCount = visibleItemCount;
        ipoView.firstVisiblePos = firstVisibleItem;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Loads more only after scrolling stops and no request is in flight.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !ipoView.requesting) {

            ipoView.loadedCount = ipoView.adapter2.getCount();

            // A page of 50 starting at firstVisiblePos is requested while fewer rows than totalCount
            // are loaded, and only once firstVisiblePos has reached listOffset.
            if (ipoView.loadedCount < ipoView.totalCount) {
                if (ipoView.listOffset <= ipoView.firstVisiblePos) {
                    // 需要到服务器取数据
                    ipoView.requesting = true;
                    ipoView.adapter2.setFooterVisible(true);
                } else {
                    return;
                }
                ipoView.pageSize = 50;
                ipoView.listOffset = ipoView.firstVisiblePos;
                ipoView.sendRequest(0);
            }
        }

    }
}
