package obnonia.qlmobile.trade.rzrq;

import android.widget.AbsListView;

/**
 * Pages more rows into the list when scrolling stops.
 */
class ListScrollListener implements AbsListView.OnScrollListener
{
    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    ListScrollListener(final RR_TradeBuySell_CancelOrder_DBPHZ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        owner.visibleCount = visibleItemCount;
        owner.firstVisiblePos = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState)
    {
        // 0 is SCROLL_STATE_IDLE. Loads are only tried once the list is at rest and no load is
        // running.
        if (scrollState != 0)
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
