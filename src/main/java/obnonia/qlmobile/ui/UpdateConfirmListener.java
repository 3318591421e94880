package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新-确定: opens the update address in a browser, then ends the process, as the login
 * screen's update prompt does.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final SplashHandler owner;

    UpdateConfirmListener(SplashHandler splashHandler) {
        owner = splashHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.splashActivity.app.updateUrl));
        owner.splashActivity.startActivity(intent);
        System.exit(0);
    }
}
