/*
 * Web view client for the stock F10 page. It keeps navigation inside the view, and when a page
 * finishes it closes the activity's progress display and focuses f10WebView.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class StockInfoPageWebViewClient extends WebViewClient {

    final StockInfoActivity stockInfoActivity;

    StockInfoPageWebViewClient(StockInfoActivity activity)
    {
        this.stockInfoActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        stockInfoActivity.closeProgress();
        stockInfoActivity.f10WebView.requestFocus();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
