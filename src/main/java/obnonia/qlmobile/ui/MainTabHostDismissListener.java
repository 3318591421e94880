/*
 * Clears the tab host's managerPopupShown flag whenever the manager popup window is dismissed, and
 * logs the dismissal at error level.
 */
package obnonia.qlmobile.ui;

import android.widget.PopupWindow;

import obnonia.qlmobile.tools.Logger;

class MainTabHostDismissListener implements PopupWindow.OnDismissListener {

    final MainTabHost mainTabHost;

    MainTabHostDismissListener(MainTabHost host)
    {
        this.mainTabHost=host;
    }

    @Override
    public void onDismiss() {
        Logger.logError(MainTabHost.TAG, "initManagerPop--->onDismiss");
        mainTabHost.managerPopupShown = false;
    }
}
