/*
 * Web page activity with its own back button. onCreate hides the title text and the add and search
 * buttons, wires the back button to WebViewFinishClickListener, and loads the intent's url extra
 * or a default page into a transparent WebView. Page script calls three methods on the android
 * object, each posting a task to the UI thread, and openqlwebview passes its URL to that task. A
 * title client is set only when display_nav is "Yes" or missing, and onDestroy detaches and clears
 * the WebView before destroying it.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;

public class WebViewActivity extends BaseActivity {
	WebView webView;

	/**
	 * Bridge methods run on a WebView background thread, so each one hands its work to the UI
	 * thread through a task.
	 */
	@JavascriptInterface
	public void changeqlstockdetails(String stock_code, String stock_name, String stock_mkt, String trade_flag) {
		runOnUiThread(new WebViewIdleTask(this));
	}
	
	protected void initWebView() {
		// With no intent there is no URL or display_nav to read, so setup stops and the WebView
		// stays blank.
		if(getIntent() == null) return;
		String display_nav = getIntent().getStringExtra("display_nav");
		if(display_nav == null) display_nav = "Yes";
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewUrlClient(this));
		// On API 19 and up text is resized for readability; earlier versions keep the plain NORMAL
		// layout.
		if(Build.VERSION.SDK_INT>=19) {
			this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		// The page is laid out at its full width and then zoomed out to fit, with built-in zoom
		// controls for the user.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		
		String url = getIntent().getStringExtra("url");
		if(url == null) url = "http://www.newsportal.example/appAct/#/infoNewsList";
		webView.loadUrl(url);
		// Page script sees this activity as android; on API 17 and later only methods annotated
		// @JavascriptInterface are reachable.
		webView.addJavascriptInterface(this, "android");
		// A null extra was already replaced by "Yes", so a missing display_nav still attaches the
		// title client, while any other spelling skips it.
		if(display_nav.equals("Yes")) {
			WebViewTitleClient webChromeClient = new WebViewTitleClient(this);
			webView.setWebChromeClient(webChromeClient);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature must be requested before content is set, otherwise the framework
		// throws.
		setContentView(R.layout.ql_activity_webview);

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setVisibility(View.GONE);

		ImageButton ib = (ImageButton) findViewById(R.id.add_btn);
		// INVISIBLE keeps the add and search buttons' space in the bar, whereas the title text is
		// GONE and gives up its space.
		ib.setVisibility(View.INVISIBLE);

		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.INVISIBLE);

		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new WebViewFinishClickListener(this));

		// Assigned before initWebView, which configures this field and would fail on null.
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);

		initWebView();
	}
	
	
	@JavascriptInterface   
    public void openqlstockdetails(String stock_code, String stock_name, String stock_mkt, String trade_flag) {
		runOnUiThread(new WebViewEmptyTask(this));
    }
	
	@JavascriptInterface
	 public void openqlwebview(String url) {
		runOnUiThread(new WebViewShareTask(this, url));
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is pulled from its parent, stopped, switched to about:blank and emptied of
		// child views before destroy, so it is detached and idle when it is released.
		if(webView != null) {
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.loadUrl("about:blank");
			webView.removeAllViews();

			// Failures during destroy are ignored so they cannot crash the activity as it
			// finishes.
			try {
				webView.destroy();
			} catch(Throwable e) {				
			}
		}
	}
}
