package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

class TransferScrollListener implements AbsListView.OnScrollListener 
{
	final SH_TradeTransfer_HVList_Base owner;
	
	TransferScrollListener(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// visibleCount holds the visible row count and firstVisiblePos the first visible row, both
		// read when scrolling stops.
		owner.visibleCount = visibleItemCount;
		owner.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// Loads more only while the listAdapter holds fewer rows than totalCount; the page size is
			// twice the visible rows, e.g. 10 visible asks for 20.
			owner.loadedCount = owner.listAdapter.getCount();
			if (owner.loadedCount < owner.totalCount)
			{
				if(owner.startPos <= owner.firstVisiblePos)
				{
					owner.isLoading = true;
					owner.listAdapter.setFooterVisible(true);
				}
				else
				{
					return;
				}
				owner.pageSize = owner.visibleCount*2;
				owner.startPos = owner.firstVisiblePos;
				
				if(owner.transferType == 5 || owner.transferType == 7)
					owner.setMark(0);
				else
					owner.sendQueryFundRequest(0);
			}
		}
	}

}
