/*
 * Switches the main tab host to the fund view when its second top-level button is clicked; if that
 * button is already selected, the click is only logged.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MainTabFundClickListener implements android.view.View.OnClickListener {
    final MainTabHost host;

    MainTabFundClickListener(MainTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(MainTabHost.TAG, "onClick--->mBar_lv1_btn2");
        if (host.selectedButton != host.tabButton2) {
            host.changeToFund();
        }
    }
}
