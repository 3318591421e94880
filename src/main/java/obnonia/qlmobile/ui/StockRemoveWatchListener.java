/*
 * Removes the shown stock from the watch list. It finds the entry whose code equals
 * curStock.stockName and whose market equals curStock.status, then asks the app to remove that
 * index. On success the add button is shown again.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.model.StockItem;

import obnonia.qlmobile.tools.ToastHelper;

class StockRemoveWatchListener
  implements View.OnClickListener
{
  final StockInfoActivity activity;
  
  StockRemoveWatchListener(StockInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // Set before the search, so even a failed removal marks the list as changed.
    this.activity.app.myStockChanged = true;
    int k = this.activity.app.getMyStockList().size();
    int i = 0;
    // locate the current stock in the watch list, -1 if absent
    for (;;)
    {
      if (i >= k)
      {
        i = -1;
        break;
      }
      if ((this.activity.curStock.stockName.equals(this.activity.app.getMyStockList().get(i).code)) && (this.activity.curStock.status == this.activity.app.getMyStockList().get(i).market)) {
        break;
      }
      i += 1;
    }
    // With no match, -1 is passed on; the buttons change only when removeStockAt returns 0.
    if (this.activity.app.removeStockAt(i) == 0)
    {
      this.activity.addButton.setVisibility(View.VISIBLE);
      this.activity.deleteButton.setVisibility(View.GONE);
      ToastHelper.showDialog(this.activity.context, "该自选股已删除！");
    }
  }
}
