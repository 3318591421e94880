/*
 * Dispatches main tab host messages by their what code. Errors, timeouts, disconnects, shortcut
 * updates and delayed tab switches go to host methods, while login and price-alarm flows are
 * driven here. Unknown codes and code 100 have no effect.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

class MainTabMessageHandler
  extends Handler
{
  final MainTabHost host;
  
  MainTabMessageHandler(MainTabHost host)
  {
    this.host = host;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      break;
    case 100: 
      if (msg.arg1 == 100) {}
      break;
    // Pushes the current index list to the index marquee.
    case 109: 
      Logger.logError(MainTabHost.TAG, "---MSG_PUSH_INDEX---");
      this.host.app.indexMarquee.updateItemViews(this.host.app.indexQuotes);
      break;
    // Code 200 always hides the progress indicator; with arg1 20 it marks the login as pending,
    // saves the SMS value and loads the login view when not logged in.
    case 200: 
      this.host.dismissProgress();
      if (msg.arg1 == 20)
      {
        this.host.loginPending = true;
        this.host.saveSmsValue();
        if ((!this.host.app.loggedIn) || (!this.host.app.loggedIn) || (!this.host.app.loggedIn)) {
          this.host.loadLoginView();
        }
      }
      break;
    case 201: 
      this.host.handleRetError(msg);
      break;
    case 203: 
      this.host.handleTimeout(msg);
      break;
    case 204: 
      this.host.handleDisconnect(msg);
      break;
    // Login state is always cleared, but the login view is loaded only when the pending tab index
    // is 4.
    case 1010: 
      Logger.logError("MainTabHost", "MSG_BACKTOLOGIN");
      if (this.host.pendingTabIndex == 4) {
        this.host.loadLoginView();
      }
      this.host.app.loggedIn = false;
      break;
    // arg1 1 opens the price alarm list; any other value sends query 6 on the quote connection
    // with the user id, broker code and arguments 0 and 500.
    case 1011: 
      Logger.logError("MainTabHost", "MSG_OPENPRICEALARM");
      if (msg.arg1 == 1) {
        this.host.startActivity(new Intent(this.host, System_PriceAlarmList.class));
      } else {
        RequestSender.sendQuery6(this.host.app.hqNet, this.host.app.userId, this.host.app.loginInfo.qsdm, 0, 500);
      }
      break;
    case 1200: 
      this.host.processShortcutUpdate(msg);
      break;
    case 1201: 
      this.host.handleSetTabDelay(msg);
      break;
    }
  }
}
