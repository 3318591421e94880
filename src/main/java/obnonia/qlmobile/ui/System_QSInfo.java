/*
 * Broker information screen. onCreate sets a fixed title, creates the handler, wires the back
 * button and a JavaScript-enabled WebView, then calls requestInfo, which sends request 42 with the
 * login's qsdm and yybdm. updateView reads app.yybInfo and replaces the title with its name. It
 * then loads its remark into the WebView as HTML when code is 0, or as a URL when code is 1.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class System_QSInfo extends BaseActivity {
	public static final String TAG = "System_QSInfo";
	
	View contentLayout;
	TextView contentText;
	WebView webView;
	
	public void initViews(){
		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new CloseActivityListener(this));
				
		contentLayout = findViewById(R.id.layout_text_content);
		contentText = (TextView)findViewById(R.id.txt_content);
		webView = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// UTF-8 is the default text encoding, matching the encoding that updateView passes for
		// HTML content.
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new SystemQsWebViewClient(this));
	}
	
	public void initCallback(){
		handler = new SystemQsInfoHandler(this, this);
	}
	
	public void initListeners() {
		
	}
	
	public void requestInfo(){
		Logger.logDebug(TAG, "sendRequest");
		showProgress();
		// The handler is made the app's main handler before the request is sent.
		app.setMainHandler(handler);
		
		RequestSender.sendRequest42(app.hqNet, app.loginInfo.qsdm, app.loginInfo.yybdm);
	}
	
	/*
	 * 通知更新界面
	 */
	protected void updateView(){
		Logger.logDebug(TAG, "updateView");

		// Without the reply data, the fixed title stays and the views keep the state initViews
		// gave them.
		if ( app.yybInfo == null ){
			Logger.logError(TAG, "mMyApp.mYYBInfo==null");
			return;
		}					
		
		TextView title = (TextView)findViewById(R.id.title);
		// Replaces the fixed title set in onCreate with the broker's name from the reply.
		title.setText(app.yybInfo.name);
									
		// Any code other than 0 or 1 leaves the content views unchanged.
		switch (app.yybInfo.code){
			case 0://文本内容类型
				contentLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				// With a null base URL, the HTML is loaded against about:blank, so relative links
				// have no real base.
				webView.loadDataWithBaseURL(null, app.yybInfo.remark, "text/html", "utf-8", null);
				break;
			case 1://URL内容类型
				contentLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				String url = app.yybInfo.remark;
				// An empty remark loads nothing, although the WebView has already been made
				// visible.
				if ( url.length() > 0 ){
					webView.loadUrl(url);
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.logInfoTag(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.system_qsinfo);
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("券商信息");
		
		// The handler must exist before requestInfo registers it, and the views before updateView
		// uses them.
		initCallback();
		initListeners();
    	initViews ();
    	requestInfo();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
