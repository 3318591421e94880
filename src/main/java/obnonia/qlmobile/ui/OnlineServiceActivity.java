/*
 * Shows one fixed web page full screen in a WebView built in code, with JavaScript, wide viewport
 * and zoom with built-in controls turned on. Its chrome and page clients each receive this
 * activity, and the view fills a LinearLayout that becomes the content view.
 */
package obnonia.qlmobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class OnlineServiceActivity extends Activity {
    private WebView webView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.requestFocus(130);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.loadUrl("https://store.broker.example/jys_mobile/index.html#/app/messages?channel=mobile");
        this.webView.setWebChromeClient(new OnlineServiceChromeClient(this));
        this.webView.setWebViewClient(new OnlineServiceWebViewClient(this));
        layout.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }
}
