/*
 * Tracks the visible window of the Hong Kong sort list and, when scrolling stops, requests a page
 * of rows that starts at the first visible row. onScroll only stores the first visible position
 * and the visible count on the owner, and onScrollStateChanged reads them once the list goes idle.
 * Sub-title buttons 19 and 20 send the request through request24 with a market code taken from the
 * button id; any other selection goes through requestStockSort with the owner's market and sort
 * field.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class HongKongScrollListener implements AbsListView.OnScrollListener
{
	final Ctrl_StockSort_HongKong owner;
	HongKongScrollListener(final Ctrl_StockSort_HongKong owner) { this.owner = owner; }

	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		owner.visibleCount = visibleItemCount;
		owner.firstVisiblePos = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
			owner.itemCount = owner.adapter.getCount();
			// A page is requested only while the adapter holds no more rows than the owner's
			// total.
			if (owner.itemCount <= owner.total)
			{
				// Item taps are blocked until the reply; the footer shows only when the view has not
				// moved above the current page start.
				owner.loading = true;
				if (owner.startPos <= owner.firstVisiblePos)
				{
					owner.adapter.setLoading(true);
				}

				// The page covers twice the visible rows. For example, 8 visible rows ask for 16
				// rows from the first visible one, and startPos moves there so that later taps
				// index from it.
				owner.pageSize = 2 * owner.visibleCount;
				owner.startPos = owner.firstVisiblePos;

				Logger.logDebug(Ctrl_StockSort_HongKong.TAG, "onScrollStateChanged--->mStartPos = "
		                        + owner.startPos
		                        + ", mRequestNum = "
		                        + owner.pageSize);

				if (owner.subTitle.getSelectedButtonID() == 19
				|| owner.subTitle.getSelectedButtonID() == 20)
					owner.request24(owner.getMarketCode(owner.subTitle.getSelectedButtonID()), owner.sortType, owner.startPos, owner.pageSize);
				else
					owner.requestStockSort(owner.marketType, owner.sortField, owner.sortType, owner.startPos, owner.pageSize);
			}
        }
	}
}
