/*
 * Tracks which rows of the HongkongList are on screen. Once scrolling stops, it asks for another
 * page if fewer rows are loaded than the total. onScroll only records the visible window, and
 * onScrollStateChanged acts on it.
 */
package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class HongkongListScrollListener implements AbsListView.OnScrollListener
{
	final HongkongList owner;
	
	HongkongListScrollListener(HongkongList outer)
	{
		owner = outer;
	}

	/**
	 * visibleCount gets the count of visible rows and firstVisiblePos the index of the first
	 * visible row.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 第一个参数代表您画面中第一笔数据的索引
		// 第二个参数代表您画面中第一笔到最后一笔数据的区间
		owner.visibleCount = visibleItemCount;
		owner.firstVisiblePos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			owner.loadedCount = owner.adapter.getCount();
			
			if (owner.loadedCount < owner.totalCount)
			{
				// The loading flag and refresh request are set only when the view has not moved
				// above the previous request's start.
				if (owner.startPos <= owner.firstVisiblePos)
				{
					owner.needRefresh = true;
					owner.adapter.setLoading(true);
				}
				
				// The page is twice the visible rows, starting at the first visible one. For
				// example, 8 visible rows at position 40 request rows 40 to 55.
				owner.pageSize = owner.visibleCount * 2;
				owner.startPos = owner.firstVisiblePos;
				Logger.logDebug(HongkongList.TAG, "onScrollStateChanged--->mStartPos = " + owner.startPos + ", mRequestNum = " + owner.pageSize );
				owner.requestData();
			}
		}
	}
}
