/*
 * Calls the tab host's changeToFinance when clicked. The click is ignored if tabButton4 is already
 * the selected button.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MainTabFinanceClickListener implements View.OnClickListener {

    final MainTabHost mainTabHost;

    MainTabFinanceClickListener(MainTabHost host)
    {
        this.mainTabHost=host;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(MainTabHost.TAG, "onClick--->mBar_lv1_btn4");
        if (mainTabHost.selectedButton == mainTabHost.tabButton4) {
            return;
        }
        mainTabHost.changeToFinance();
    }
}
