/*
 * Dialog button listener that cancels the dialog it belongs to. The splash activity reference is
 * kept but not used.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
class SplashCancelClickListener implements DialogInterface.OnClickListener {

    final SplashActivity splashActivity;

    SplashCancelClickListener(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
