package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    final LoginHandler handler;

    UpdateDownloadClickListener(LoginHandler loginhandler) {
        handler = loginhandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(handler.loginActivity.app.updateUrl);
        intent.setData(uri);
        // Names the stock browser activity explicitly. Without it on the device, the intent
        // falls back to any activity that can view the URL.
        intent.setClassName("com.android.browser",
                "com.android.browser.BrowserActivity");
        if (intent.resolveActivity(handler.loginActivity.getPackageManager()) == null) {
            intent.setComponent(null);
        }
        handler.loginActivity.startActivity(intent);

        // The process exits right after the update URL is handed to the browser.
        System.exit(0);

    }
}
