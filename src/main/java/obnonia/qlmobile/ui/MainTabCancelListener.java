/*
 * Dialog button handler that cancels its dialog, which also fires any cancel listener set on that
 * dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabCancelListener implements DialogInterface.OnClickListener {
    final MainTabHost host;

    MainTabCancelListener(MainTabHost host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
