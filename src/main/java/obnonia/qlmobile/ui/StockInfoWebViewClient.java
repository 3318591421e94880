/*
 * Keeps link navigation inside the F10 web view. When a page finishes, it closes the activity's
 * progress indicator and moves focus to the web view.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView回调
 */
class StockInfoWebViewClient extends WebViewClient {

    final StockInfoActivity stockInfoActivity;

    StockInfoWebViewClient(StockInfoActivity stockinfoactivity) {
        super();
        stockInfoActivity = stockinfoactivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps each link in this view instead of handing
        // it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        stockInfoActivity.closeProgress();
        stockInfoActivity.f10WebView.requestFocus();
    }
}
