package obnonia.qlmobile.trade.rzrq;

import android.widget.AbsListView;

/**
 * Pages more rows into the list when scrolling stops.
 */
class ListScrollListener implements AbsListView.OnScrollListener
{
    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    ListScrollListener(final RR_TradeBuySell_CancelOrder_DBPHZ param)
    {
        owner = param;
    }

    @Override
    public void onScroll(final AbsListView paramAbsListView, final int paramInt1, final int paramInt2, final int paramInt3)
    {
        owner.visibleCount = paramInt2;
        owner.firstVisible = paramInt1;
    }

    @Override
    public void onScrollStateChanged(final AbsListView paramAbsListView, final int paramInt)
    {
        // 0 is SCROLL_STATE_IDLE. Loads are only tried once the list is at rest and no load is
        // running.
        if (paramInt != 0)
            return;
        if (owner.loading)
            return;
        owner.itemCount = owner.adapter.getCount();
        // No more loading once itemLimit rows are present.
        if (owner.itemCount >= owner.itemLimit)
            return;
        if (owner.nextLoadPosition <= owner.firstVisible)
        {
            owner.loading = true;
            owner.adapter.showLoading(true);
        }
        // loadMore runs even when the loading indicator isn't shown. With 10 rows visible from row
        // 20, the step is 20 and the next position is 30.
        owner.loadStep = (2 * owner.visibleCount);
        owner.nextLoadPosition = (owner.visibleCount + owner.firstVisible);
        owner.loadMore();
    }
}
