package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class ZhuliSortRefreshListener
  implements View.OnClickListener
{
  final ZhuliSortList list;
  
  ZhuliSortRefreshListener(ZhuliSortList paramZhuliSortList)
  {
    this.list = paramZhuliSortList;
  }
  
  public void onClick(View paramView)
  {
    // Set the list handler first; the search window is anchored on the list view.
    this.list.app.setHqHandler(this.list.handler);
    Handler localHandler = this.list.app.getMainHandler();
    SearchWindow.getInstance(this.list.app, this.list.context, localHandler, this.list.listView).show();
  }
}
