/*
 * Chrome client that passes each received page title straight to WebChromeClient and does nothing
 * more with it.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewTitleClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewTitleClient(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
