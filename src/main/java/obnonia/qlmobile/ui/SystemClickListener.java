/*
 * Opens the system screen from the main tab host when its button is tapped, logging the tap first.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SystemClickListener implements View.OnClickListener {
    final MainTabHost host;

    SystemClickListener(MainTabHost mainTabHost) {
        this.host = mainTabHost;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(MainTabHost.TAG, "onClick--->system");
        Intent sysIntent = new Intent(this.host, SystemActivity.class);
        this.host.startActivity(sysIntent);
    }
}
