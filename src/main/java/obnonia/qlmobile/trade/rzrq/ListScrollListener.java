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
        owner.loadOffset = visibleItemCount;
        owner.loadCount = firstVisibleItem;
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
        owner.loadIndex = owner.callback.getCount();
        // No more loading once total rows are present.
        if (owner.loadIndex >= owner.total)
            return;
        if (owner.startIndex <= owner.loadCount)
        {
            owner.sending = true;
            owner.callback.setFooterVisible(true);
        }
        else
        {
            return;
        }
        // sendRequest runs only with the loading indicator shown. With 10 rows visible from row
        // 20, the step is 20 and the next position is 30.
        owner.pageSize = (2 * owner.loadOffset);
        owner.startIndex = (owner.loadOffset + owner.loadCount);
        owner.sendRequest();
    }
}
