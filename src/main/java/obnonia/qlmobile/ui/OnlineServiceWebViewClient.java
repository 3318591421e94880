/*
 * Keeps link navigation inside the online service web view. Each requested URL is loaded in the
 * same view, and returning true skips the default handling.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OnlineServiceWebViewClient extends WebViewClient{
    final OnlineServiceActivity onlineServiceActivity;
    OnlineServiceWebViewClient(OnlineServiceActivity activity)
    {
        this.onlineServiceActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
