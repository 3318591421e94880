/*
 * Switches the main tab host to the trade view when its first top-level button is clicked; if that
 * button is already selected, the click is only logged.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MainTabTradeClickListener implements android.view.View.OnClickListener {
    final MainTabHost host;

    MainTabTradeClickListener(MainTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(MainTabHost.TAG, "onClick--->mBar_lv1_btn1");
        if (host.selectedButton != host.tabButton1) {
            host.changeToTrade();
        }
    }
}
