/*
 * Pages in more IPO rows when scrolling stops. onScroll tracks the visible window, and an idle
 * list with fewer loaded rows than total requests the next 50 rows from the first visible row.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class ListScrollListener
  implements AbsListView.OnScrollListener
{
  final TradeIPO_SimplyList ipoList;

  ListScrollListener(TradeIPO_SimplyList tradeipo_simplylist)
  {
    this.ipoList = tradeipo_simplylist;
  }

  @Override
  public void onScroll(AbsListView abslistview, int i, int j, int k)
  {
    this.ipoList.visibleCount = j;
    this.ipoList.firstVisiblePos = i;
  }

  @Override
  public void onScrollStateChanged(AbsListView abslistview, int i)
  {
    if (i != 0)
      return;
    if (this.ipoList.requesting)
      return;
    this.ipoList.loadedCount = this.ipoList.adapter.getCount();
    if (this.ipoList.loadedCount >= this.ipoList.total)
      return;
    // requesting is set and the footer shown only when startPos is not past the first visible row.
    // The request below is sent either way.
    if (this.ipoList.startPos <= this.ipoList.firstVisiblePos)
    {
      this.ipoList.requesting = true;
      this.ipoList.adapter.setFooterVisible(true);
    }
    this.ipoList.pageSize = 50;
    this.ipoList.startPos = this.ipoList.firstVisiblePos;
    this.ipoList.sendRequest(0);
  }
}
