package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MainTabButton2ClickListener implements android.view.View.OnClickListener {
    final MainTabHost host;

    MainTabButton2ClickListener(MainTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(MainTabHost.TAG, "onClick--->mBar_lv1_btn2");
        // Clicking the tab that is already selected does nothing, so changeToFund runs only on a
        // real switch.
        if (host.selectedButton != host.tabButton2) {
            host.changeToFund();
        }
    }
}
