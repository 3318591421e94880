package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 网络连接异常-退出: closes the start screen and ends the whole process.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final SplashHandler owner;

    ExitDialogListener(SplashHandler splashHandler) {
        owner = splashHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.splashActivity.finish();
        System.exit(0);
    }
}
