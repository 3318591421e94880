/*
 * Keeps link navigation inside the web view. Each URL is loaded in the same view, and returning
 * true tells the WebView the app has handled it.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient{

    final WebViewActivity webViewActivity;

    WebViewUrlClient(WebViewActivity activity)
    {
        this.webViewActivity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
