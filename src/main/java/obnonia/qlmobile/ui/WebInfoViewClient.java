/*
 * Keeps each link in the WebInfoViewActivity web view by loading it there and returning true, so
 * no other app opens it.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView回调
 */
class WebInfoViewClient extends WebViewClient {

    final WebInfoViewActivity activity;

    WebInfoViewClient(WebInfoViewActivity webinfoviewactivity) {
        super();
        activity = webinfoviewactivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
