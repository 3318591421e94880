/*
 * Web view client for the stock alert page. It keeps navigation inside the view, and when a page
 * finishes it closes the progress display and focuses alertWebView.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class StockInfoAlertWebViewClient extends WebViewClient {

    final StockInfoActivity infoActivity;

    StockInfoAlertWebViewClient(StockInfoActivity activity)
    {
        this.infoActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.infoActivity.closeProgress();
        this.infoActivity.alertWebView.requestFocus();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
