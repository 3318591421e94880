/*
 * WebView client for the System_QSInfo page that hides the progress bar and gives the web view
 * focus when a page finishes loading.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnonia.qlmobile.tools.Logger;

// 系统功能营业部信息WebViewClient
class SystemQsWebViewClient extends WebViewClient {
	final System_QSInfo activity;

	SystemQsWebViewClient(System_QSInfo info) {
		super();
		this.activity = info;
	}

	// 网页加载结束后，隐藏进度条
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.activity.closeProgress();
		this.activity.webView.requestFocus();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.logInfoTag(System_QSInfo.TAG,
				"shouldOverrideUrlLoading--->url = " + url);

		// Returning true without loading drops about:blank links; any other link is loaded in this
		// same view.
		if (url.equalsIgnoreCase("about:blank")) {
			return true;
		}

		view.loadUrl(url);
		return true;
	}
}
