/*
 * Keeps every link inside the home page WebView, and closes the progress indicator and refocuses
 * the view when a page finishes.
 */
package obnonia.qlmobile.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomeWebViewClient extends WebViewClient {
	final HomePageActivity activity;

	HomeWebViewClient(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.closeProgress();
		activity.webView.requestFocus();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true stops the system from opening an
		// outside browser.
		view.loadUrl(url);
		return true;
	}
}
