/*
 * Handles the market buttons of the sorted list subtitle bar. A tap on a button other than the
 * current one stores its index. When logged in, indexes 0 to 10 each log a tracking event. The
 * list then switches to the market of the button's id.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.telemetry.ActivityTracker;

import obnonia.qlmobile.view.Ctrl_SubTitle;

class ZhuliSortPageListener
  implements Ctrl_SubTitle.OnButtonChangedListener
{
  final ZhuliSortList list;
  
  ZhuliSortPageListener(ZhuliSortList list)
  {
    this.list = list;
  }
  
  @Override
  public boolean shouldIntercept(View button, int buttonIndex, int buttonId, String buttonText)
  {
    // Tapping the current button again does nothing, so there is no reload and no event.
    if (this.list.marketIndex != buttonIndex)
    {
      this.list.marketIndex = buttonIndex;
      if (this.list.app.loggedIn) {
        // Each index sends its own fixed label under the category "tg-zl". Other indexes send
        // nothing but still switch market.
        switch (buttonIndex)
        {
        case 0: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "hsag");
          break;
        case 1: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "xgzb");
          break;
        case 2: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "zxb");
          break;
        case 3: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "cyb");
          break;
        case 4: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "shag");
          break;
        case 5: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "szag");
          break;
        case 6: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "shbg");
          break;
        case 7: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "szbg");
          break;
        case 8: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "shjj");
          break;
        case 9: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "szjj");
          break;
        case 10: 
          ActivityTracker.trackEvent(this.list, "tg-zl", "xgcyb");
          break;
        default: 
          break;
        }
      }
      this.list.switchMarket(buttonId);
    }
    // Returns false on every path, so no tap is ever reported as intercepted.
    return false;
  }
}
