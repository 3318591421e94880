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
	 * lastPos gets the count of visible rows and lastNum the index of the first visible row.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 第一个参数代表您画面中第一笔数据的索引
		// 第二个参数代表您画面中第一笔到最后一笔数据的区间
		owner.lastPos = visibleItemCount;
		owner.lastNum = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			owner.lastSort = owner.adapter.getCount();
			
			// Loads only while fewer rows are held than totalCount. It asks for twice the visible
			// rows from the first visible one; for example, 8 visible at row 20 asks for 16 from
			// 20.
			if (owner.lastSort < owner.totalCount)
			{
				if (owner.startPos <= owner.lastNum)
				{
					owner.needRefresh = true;
					owner.adapter.setLoading(true);
				}
				
				owner.pageSize = owner.lastPos * 2;
				owner.startPos = owner.lastNum;
				Logger.logDebug(HongkongList.TAG, "onScrollStateChanged--->mStartPos = " + owner.startPos + ", mRequestNum = " + owner.pageSize );
				owner.requestData();
			}
		}
	}
}
