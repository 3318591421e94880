/*
 * Confirms exit from the main tab host. When uploadRunning is set, the watch list has changed and
 * the quote connection is up, it saves and uploads the list instead of exiting. Otherwise it saves
 * locally when uploadRunning is off, then finishes and ends the process.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

class MainTabExitListener
  implements DialogInterface.OnClickListener
{
  final MainTabHost host;
  
  MainTabExitListener(MainTabHost host)
  {
    this.host = host;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    if ((this.host.app.uploadRunning) && (this.host.app.myStockChanged) && (this.host.app.hqNet.isConnected()))
    {
      Logger.logDebug(MainTabHost.TAG, "1 keydown");
      this.host.app.saveMyStockFile(this.host.app.getNowTime());
      // The host's handler is set before the upload so the reply reaches it.
      this.host.app.setHqHandler(this.host.handler);
      RequestSender.uploadMyStock(this.host.app.hqNet, this.host.app.userId, this.host.app.loginToken, this.host.app.productType, this.host.app.platformType, this.host.app.getMyStockList());
      // Clearing the flag lets the next exit confirmation take the exit path.
      this.host.app.myStockChanged = false;
      return;
    }
    Logger.logDebug(MainTabHost.TAG, "2 keydown");
    if (!this.host.app.uploadRunning) {
      this.host.app.saveMyStockFile(this.host.app.getNowTime());
    }
    this.host.finish();
    System.exit(0);
  }
}
