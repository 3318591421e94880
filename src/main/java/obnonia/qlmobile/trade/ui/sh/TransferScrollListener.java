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
		// pendingRetry holds the visible row count and pendingCount the first visible row, both
		// read when scrolling stops.
		owner.pendingRetry = visibleItemCount;
		owner.pendingCount = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// Loads more only while the loader holds fewer rows than retryCount; the page size is
			// twice the visible rows, e.g. 10 visible asks for 20.
			owner.errorCount = owner.loader.getCount();
			if (owner.errorCount < owner.retryCount)
			{
				if(owner.pageOffset <= owner.pendingCount)
				{
					owner.isRequesting = true;
					owner.loader.setRequesting(true);
				}
				owner.pageSize = owner.pendingRetry*2;
				owner.pageOffset = owner.pendingCount;
				
				if(owner.transferType == 5 || owner.transferType == 7)
					owner.onTransferTypeChanged(0);
				else
					owner.sendQueryFundRequest(0);
			}
		}
	}

}
