/*
 * Copies the list's visible and total item counts into the owning US_TradeBuySell_ChangeOrder_Base
 * on every scroll callback, overwriting the previous values; scroll-state changes are ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class UsChangeOrderScrollListener
  implements AbsListView.OnScrollListener
{
  final US_TradeBuySell_ChangeOrder_Base owner;

  UsChangeOrderScrollListener(US_TradeBuySell_ChangeOrder_Base base)
  {
    this.owner = base;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.owner.visibleItemCount = visibleItemCount;
    this.owner.totalItemCount = totalItemCount;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
