/*
 * Opens the search popup over the list view of the sorted list screen. Quote replies are pointed
 * at the list's handler first, so results return to it.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class ZhuliSortRefreshListener
  implements View.OnClickListener
{
  final ZhuliSortList list;
  
  ZhuliSortRefreshListener(ZhuliSortList list)
  {
    this.list = list;
  }
  
  public void onClick(View v)
  {
    this.list.app.setHqHandler(this.list.handler);
    Handler mainHandler = this.list.app.getMainHandler();
    SearchWindow.getInstance(this.list.app, this.list.context, mainHandler, this.list.listView).show();
  }
}
