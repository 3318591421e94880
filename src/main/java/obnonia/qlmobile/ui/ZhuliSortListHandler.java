/*
 * Handles replies for the sorted list screen, then passes every message on to BaseMessageHandler.
 * Codes 100 and 101 reload list data and clear the refreshing and loading state when it is set.
 * Code 111 redraws, and code 103 switches the main tab host to stock info.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class ZhuliSortListHandler
  extends BaseMessageHandler
{
  final ZhuliSortList list;
  
  ZhuliSortListHandler(ZhuliSortList list, BaseActivity baseActivity)
  {
    super(baseActivity);
    this.list = list;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      break;
    case 100: 
      this.list.closeProgress();
      // With arg1 0, code 100 loads no data; if loginMode is 0, the host returns to its first tab.
      if (msg.arg1 == 0)
      {
        if (this.list.app.loginMode == 0) {
          this.list.app.mainTabHost.setCurrentTab(0);
        }
      }
      else
      {
        if (this.list.refreshing)
        {
          this.list.refreshing = false;
          this.list.adapter.setLoading(false);
        }
        this.list.loadListData();
      }
      break;
    case 101: 
      if (this.list.refreshing)
      {
        this.list.refreshing = false;
        this.list.adapter.setLoading(false);
      }
      this.list.loadListData();
      break;
    case 111: 
      this.list.refreshView();
      break;
    case 103: 
      this.list.app.mainTabHost.changeToStockInfo(100);
      break;
    }
    super.handleMessage(msg);
  }
}
