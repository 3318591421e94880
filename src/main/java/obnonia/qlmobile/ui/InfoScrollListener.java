/*
 * Pages a list in InfoActivity. Scrolling records which rows are visible, and when scrolling stops
 * another page is requested while fewer rows are loaded than totalNum. All state lives on the
 * activity, where the loading flag blocks further requests.
 */
package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class InfoScrollListener implements AbsListView.OnScrollListener {
	
	final InfoActivity activity;

	InfoScrollListener(InfoActivity a) {activity = a;}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.visibleCount = visibleItemCount;
		activity.firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (activity.loading) return;  // 若正在加载中，则不执行onScroll过程
			// 若加载的数量没达到总数量,那就可以继续刷新
			activity.itemCount = activity.listAdapter.getCount();
			Logger.logDebug(activity.TAG,"ScrollChanged mCount = "+activity.itemCount+" : mTotalNum = "+activity.totalNum);
			if(activity.itemCount < activity.totalNum)
			{
				// Only this branch sets loading and shows the footer, but the request below goes
				// out either way. For example, startPos 0 and firstVisible 12 set loading and ask
				// for 50 rows from 12.
				if(activity.startPos<=activity.firstVisible)
				{
					activity.loading=true;
					//listView上要显示正在加载的视图
					activity.listAdapter.setFooterVisible(true);
				}
				activity.pageSize = 50;
				activity.startPos = activity.firstVisible;
				//开始刷新地请求数据
				int navId = activity.webNavIds.get(activity.selectedTab);
				activity.requestList(navId, activity.startPos, activity.pageSize);
			}
		}
	}
}
