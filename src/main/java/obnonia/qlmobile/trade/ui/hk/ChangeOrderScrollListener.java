package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class ChangeOrderScrollListener implements AbsListView.OnScrollListener {
    final TradeBuySell_ChangeOrder_Base owner;

    ChangeOrderScrollListener(TradeBuySell_ChangeOrder_Base owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll callback overwrites visibleItemCount with the visible row count and
        // totalItemCount with the total count.
        owner.visibleItemCount = visibleItemCount;
        owner.totalItemCount = totalItemCount;
    }
}
