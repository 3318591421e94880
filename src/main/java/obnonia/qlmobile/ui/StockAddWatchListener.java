/*
 * Adds the shown stock to the watch list and reports the outcome in a dialog.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastHelper;

class StockAddWatchListener
  implements View.OnClickListener
{
  final StockInfoActivity activity;
  
  StockAddWatchListener(StockInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // The changed flag is set before the add, so a rejected add still marks the list changed for
    // the exit upload.
    this.activity.app.myStockChanged = true;
    int i = this.activity.app.addStockFromQuote(this.activity.curStock);
    // 0 means added and swaps in the delete button; -1 means already present and -2 means the list
    // is full. Other codes show nothing.
    if (i == 0)
    {
      this.activity.addButton.setVisibility(View.GONE);
      this.activity.deleteButton.setVisibility(View.VISIBLE);
      ToastHelper.showDialog(this.activity.context, "已添加到自选股！");
    }
    else if (i == -1)
    {
      ToastHelper.showDialog(this.activity.context, "自选股已存在！");
    }
    else if (i == -2)
    {
      ToastHelper.showDialog(this.activity.context, "自选股超过最大限制！");
    }
  }
}
