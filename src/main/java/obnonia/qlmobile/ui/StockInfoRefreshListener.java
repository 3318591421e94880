/*
 * Opens the shared stock search popup anchored on the stockinfo view. Quote replies are pointed at
 * this activity's handler first, so results come back here.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class StockInfoRefreshListener
  implements View.OnClickListener
{
  final StockInfoActivity activity;
  
  StockInfoRefreshListener(StockInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.app.setHqHandler(this.activity.handler);
    Handler mainHandler = this.activity.app.getMainHandler();
    SearchWindow.getInstance(this.activity.app, this.activity.context, mainHandler, this.activity.findViewById(R.id.stockinfo)).show();
  }
}
