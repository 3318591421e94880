/*
 * Full-screen activity that shows a page in a transparent WebView, loading the intent's url extra
 * or a built-in default page. The page's script reaches the activity through the name android.
 * Each exposed method posts a runnable to the UI thread, and the one for openqlwebview carries the
 * requested URL. The display_nav extra, treated as "Yes" when absent, decides whether a chrome
 * client is attached. onDestroy detaches and empties the WebView before destroying it.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import obnonia.qlmobile.huatai.hk.R;

public class WebInfoViewActivity extends BaseActivity {
	WebView webView;

	/**
	 * Page script calls this on a WebView background thread, so the work is posted to the UI
	 * thread instead of touching views here.
	 */
	@JavascriptInterface
	public void changeqlstockdetails(String code, String name, String mkt, String status) {
		runOnUiThread(new WebInfoIdleRunnable(this));
	}
	
	protected void initWebView() {
		// Without an intent nothing is configured or loaded, leaving the WebView blank.
		if(getIntent() == null) return;
		String display_nav = getIntent().getStringExtra("display_nav");
		if(display_nav == null) display_nav = "Yes";
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebInfoViewClient(this));
		// TEXT_AUTOSIZING exists from API 19; older devices fall back to the NORMAL layout.
		if(Build.VERSION.SDK_INT>=19) {
			this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		// Wide viewport together with overview mode fits the page's width to the screen on first
		// load, and pinch zoom stays available.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		
		String url = getIntent().getStringExtra("url");
		if(url == null) url = "http://www.newsportal.example/appAct/#/infoNewsListBlack";
		webView.loadUrl(url);
		// The activity itself is exposed; on API 17 and later only its methods marked
		// @JavascriptInterface are callable from the page.
		webView.addJavascriptInterface(this, "android");
		// Only the exact value "Yes" attaches the chrome client; any other value, including "yes",
		// leaves it off.
		if(display_nav.equals("Yes")) {
			WebInfoChromeClient webChromeClient = new WebInfoChromeClient(this);
			webView.setWebChromeClient(webChromeClient);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ql_activity_infowebview);
		
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// initWebView reads webView, so the view has to be looked up before this call.
		initWebView();
	}
	
	
	@JavascriptInterface   
    public void openqlstockdetails(String code, String name, String mkt, String status) {
		runOnUiThread(new WebInfoNoopRunnable(this));
    }
	
	@JavascriptInterface
	 public void openqlwebview(String url) {
		runOnUiThread(new WebInfoOpenUrlRunnable(this, url));
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the view from its parent, stopping the load and switching to about:blank ends
		// page activity and detaches the view before destroy is called.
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

			// Any throwable from destroy is swallowed so teardown cannot crash the finishing
			// activity.
			try {
				webView.destroy();
			} catch(Throwable e) {				
			}
		}
	}
}
