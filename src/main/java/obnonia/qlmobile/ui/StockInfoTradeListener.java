/*
 * Switches the stock info screen to view 6, showing radarListView, when the trade control is
 * clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class StockInfoTradeListener
  implements View.OnClickListener
{
  final StockInfoActivity activity;
  
  StockInfoTradeListener(StockInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.switchView(6, this.activity.radarListView);
  }
}
