/*
 * Routes messages by their what code to the owning Layout_KXCT_CK: 200 to 204 reach its update,
 * error, lock, timeout and disconnect handlers, 212 switches the main tab host to the login view,
 * and other codes are ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class KxctCkHandler extends Handler
{
  final Layout_KXCT_CK owner;

  KxctCkHandler(Layout_KXCT_CK layout)
  {
    this.owner = layout;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      break;
    case 200:
      this.owner.handleUpdateData(msg);
      break;
    case 201:
      this.owner.handleRetError(msg);
      break;
    case 202:
      this.owner.handleLock(msg);
      break;
    case 203:
      this.owner.handleTimeout(msg);
      break;
    case 204:
      this.owner.handleDisconnect(msg);
      break;
    case 212:
      this.owner.app.mainTabHost.changeToLoginView();
      break;
    }
    super.handleMessage(msg);
  }
}
