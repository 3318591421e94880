/*
 * Chrome client for the web info screen. Its title callback only defers to the default
 * WebChromeClient, and the held activity is not used.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebInfoChromeClient extends WebChromeClient {

    final WebInfoViewActivity webInfoActivity;

    WebInfoChromeClient(WebInfoViewActivity activity)
    {
        this.webInfoActivity=activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
