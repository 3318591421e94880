/*
 * Tracks the visible window of the futures sort list and, once scrolling stops, requests a fresh
 * page from the first visible row. onScroll only stores the first visible position and the visible
 * count on the owner. onScrollStateChanged reads those values when the list becomes idle and sends
 * them to requestStockSort with the owner's market, sort field and sort type.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class QiHuoScrollListener implements AbsListView.OnScrollListener
{
	final Ctrl_StockSort_QiHuo owner;
	QiHuoScrollListener(final Ctrl_StockSort_QiHuo owner) { this.owner = owner; }
	
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		owner.visibleCount = visibleItemCount;
		owner.firstVisiblePos = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
			// The adapter's current count is compared with the owner's total, so a request goes
			// out only while the count does not exceed that total.
			owner.itemCount = owner.adapter.getCount();
			
			Logger.logDebug(Ctrl_StockSort_QiHuo.TAG, "onScrollStateChanged--->mCount = " + owner.itemCount + ", mTotalNum = " + owner.total);
			
			// Item taps are blocked until the reply; the footer shows only when the view has not
			// moved above the current page start.
			if (owner.itemCount <= owner.total)
			{
				owner.loading = true;
				if (owner.startPos <= owner.firstVisiblePos)
				{
			        owner.adapter.setLoading(true);
				}

				// Twice the visible rows are asked for, so 6 visible rows request 12 from the
				// first visible one. startPos moves there, and row taps index records from it.
				owner.pageSize = 2 * owner.visibleCount;
				owner.startPos = owner.firstVisiblePos;

				Logger.logDebug(Ctrl_StockSort_QiHuo.TAG, "onScrollStateChanged--->mStartPos = "
		                        + owner.startPos
		                        + ", mRequestNum = "
		                        + owner.pageSize);

				owner.requestStockSort(owner.marketType, owner.sortField, owner.sortType, owner.startPos, owner.pageSize);
			}
        }
	}
}
