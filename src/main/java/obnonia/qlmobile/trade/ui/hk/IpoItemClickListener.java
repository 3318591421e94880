/*
 * Handles a tap on an IPO list row. It records the row and fills the buy page's SGSL and SGJE
 * values from the row's first two items, applies the qsdm 106 override below, then closes the
 * popup.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class IpoItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TradeIPO_SimplyList ipoList;

  IpoItemClickListener(TradeIPO_SimplyList tradeipo_simplylist)
  {
    this.ipoList = tradeipo_simplylist;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterview, View view, int i, long l0)
  {
    // Positions at or beyond items.size() and lists of type 2 are ignored, and the popup stays
    // open.
    if (i >= this.ipoList.items.size())
      return;
    if (this.ipoList.listType == 2)
      return;
    Logger.logDebug(TradeIPO_SimplyList.TAG, "onItemClick--->pos = " + i + ", mListType = " + this.ipoList.listType);
    this.ipoList.extraView = view;
    this.ipoList.selectedIndex = i;
    this.ipoList.currentItem = this.ipoList.items.get(i);
    String str = this.ipoList.currentItem.getItem(0).text;
    Logger.logDebug(TradeIPO_SimplyList.TAG, "val = " + str);
    this.ipoList.host.wnd.buyPage.setValue_SGSL(str);
    String str2 = this.ipoList.currentItem.getItem(1).text;
    this.ipoList.host.wnd.buyPage.setValue_SGJE(str2);
    // For trade type 106, YJKE and SGJE come from the record set row, overriding field 1. Rows
    // beyond the set's row count are not read.
    if (this.ipoList.app.qsdm == 106)
    {
      // A missing record set returns before dismiss, so the popup stays open with SGSL and SGJE
      // already set.
      if (this.ipoList.recordSet == null)
      {
        Logger.logError(TradeIPO_SimplyList.TAG, "onItemClick--->mdbf==null!");
        return;
      }
      if (i < this.ipoList.recordSet.getRowCount())
      {
        this.ipoList.recordSet.seekRow(i);
        String value = new String();
        // parentBuyType 0 reads column 61 and 1 reads column 62. Any other type passes an empty
        // string to setValue_YJKE.
        if (this.ipoList.parentBuyType == 0)
          value = this.ipoList.recordSet.getString(61);
        else if (this.ipoList.parentBuyType == 1)
          value = this.ipoList.recordSet.getString(62);
        this.ipoList.host.wnd.buyPage.setValue_YJKE(value);
        String amount = this.ipoList.recordSet.getString(56);
        this.ipoList.host.wnd.buyPage.setValue_SGJE(amount);
      }
    }
    this.ipoList.host.wnd.dismiss();
  }
}
