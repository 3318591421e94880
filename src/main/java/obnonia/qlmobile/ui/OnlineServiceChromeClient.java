/*
 * Chrome client for the online service web view. Its progress callback only defers to the default
 * WebChromeClient behaviour, and the stored activity is not used.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OnlineServiceChromeClient extends WebChromeClient {
    final OnlineServiceActivity onlineServiceActivity;

    OnlineServiceChromeClient(OnlineServiceActivity activity)
    {
        this.onlineServiceActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
