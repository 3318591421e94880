/*
 * Runnable that shares a link made of StockUrlBuilder.baseUrl followed by the given url, passing a
 * single-space string and false along with it.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.tools.ShareHelper;
import obnonia.qlmobile.tools.StockUrlBuilder;

class WebViewShareTask implements Runnable {
    final WebViewActivity activity;
    final String url;

    WebViewShareTask(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void run() {

        ShareHelper.share(activity.context, " ", StockUrlBuilder.baseUrl + url, false);
    }
}
