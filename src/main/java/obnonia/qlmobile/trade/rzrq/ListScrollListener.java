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
        owner.firstVisiblePos = paramInt1;
    }

    @Override
    public void onScrollStateChanged(final AbsListView paramAbsListView, final int paramInt)
    {
        // 0 is SCROLL_STATE_IDLE. Loads are only tried once the list is at rest and no load is
        // running.
        if (paramInt != 0)
            return;
        if (owner.sending)
            return;
        owner.loadedCount = owner.listAdapter.getCount();
        // No more loading once total rows are present.
        if (owner.loadedCount >= owner.total)
            return;
        if (owner.startIndex <= owner.firstVisiblePos)
        {
            owner.sending = true;
            owner.listAdapter.setFooterVisible(true);
        }
        else
        {
            return;
        }
        // sendRequest runs only with the loading indicator shown. With 10 rows visible from row
        // 20, the step is 20 and the next position is 30.
        owner.pageSize = (2 * owner.visibleCount);
        owner.startIndex = (owner.visibleCount + owner.firstVisiblePos);
        owner.sendRequest();
    }
}
