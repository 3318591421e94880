/*
 * Finishes the splash activity and then ends the whole process with System.exit(0), so nothing
 * scheduled after this click runs.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 系统强制退出
 *
 */
class SplashExitClickListener implements DialogInterface.OnClickListener {

    final SplashActivity splashActivity;

    SplashExitClickListener(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splashActivity.finish();
        System.exit(0);

    }

}
