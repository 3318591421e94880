/*
 * Shows a local HTML page inside a WebView held by a self-contained view, and turns trade messages
 * into dialogs. The one-argument constructor stores the application and context, inflates the
 * layout, wires up the WebView and then calls the onDataReady hook. The two-argument constructor
 * does none of this and leaves app and context null. Scripts in the page can reach a FxcpHolder
 * bound to this view under the name openaccount. Page loads drive a single shared progress dialog
 * through showProgress and hideProgress. Each message method clears the loading state before it
 * shows its alert.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.DialogUtil;

public class Layout_Fund_FXCP extends LinearLayout {
	public static final String TAG = Layout_Fund_FXCP.class.getSimpleName();
	protected QLMobile app;
	private WebView webView;
	private Dialog progressDialog;
	protected View contentView;
	protected Context context;
	private DataTable packet = new DataTable();

	protected Handler handler = new FxcpMessageHandler(this);

	public Layout_Fund_FXCP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Layout_Fund_FXCP(Context context) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}
	
	private void initView() {
		
		Logger.logInfoTag(TAG, "initView");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate( R.layout.whzq_openaccount_1, null);
			addView(contentView);
			// Inflating with a null parent gives the view no layout params. addView assigns
			// default params, so getLayoutParams is read only after that call and is not null
			// here.
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(params);
		}
		// The web view is set up before onDataReady, so a subclass that overrides the hook finds
		// the page already loading.
		initWebView();
		onDataReady();
	}
	
	/**
	 * Empty hook for subclasses, called once at the end of initView.
	 */
	protected void onDataReady() {
		
	}

	
	protected void initWebView() {
		
		webView = (WebView) this.findViewById(R.id.webview);
	    WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		//去掉密码保存提醒
		settings.setSavePassword(false);
		//去掉表单数据提醒
		settings.setSaveFormData(false);
		//去掉缩放控件
		settings.setSupportZoom(false);
		//java与js交互,注意末尾的参数要一样。
		webView.setWebChromeClient(new WebChromeClient());
		// The bridge is registered before loadUrl, so it exists when the page's scripts first run.
		webView.addJavascriptInterface(new FxcpHolder(this),"openaccount");
	    webView.setWebViewClient(new PageWebViewClient()); 
	    webView.loadUrl("file:///android_asset/problem.html");  
	    webView.requestFocus();
	}
	
	//显示进度条
	public void showProgress(){
		// A dialog is created only when none is held, so repeated onPageStarted calls do not stack
		// dialogs. A dialog the user cancels by touch stays held and blocks new ones until
		// hideProgress clears the field.
		if(progressDialog==null){
		progressDialog = new Dialog(this.context,R.style.Theme_TransparentDialog);
		ProgressBar progressBar = new ProgressBar(this.context);
		progressDialog.setContentView(progressBar);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();
		}
		
		}

	//隐藏进度条
	public void hideProgress(){
		// Clearing the field lets the next showProgress build a fresh dialog.
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog = null;
		}
	}	
	
	public void onDisconnectMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
		this.setLoadingState(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.trade_disconnect_title);
		builder.setMessage(R.string.trade_disconnect_msg);
		builder.setCancelable(false);
		// The dialog cannot be cancelled, so the only way out is this button and
		// FxcpRetryListenerN.
		builder.setPositiveButton("确定", new FxcpRetryListenerN(this));
		builder.create().show();
	}

	/**
	 * Empty hook; each message method calls it with false before showing its dialog.
	 */
	protected void setLoadingState(boolean loading) {
	}
		
	public void onErrorMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_RET_ERROR");
		setLoadingState(false);
		// msg.obj must be a String. An empty one shows nothing, and a null one throws on length().
		String errorMsg = (String) msg.obj;
		if (errorMsg.length() > 0) {
			DialogUtil.showAlert(context, "提示", errorMsg);
		}
	}
	
		public void onTimeoutMessage(Message msg) {
			Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
			this.setLoadingState(false);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.trade_timeout_title);
			builder.setMessage(R.string.trade_timeout_msg);
			// Unlike the disconnect dialog, this one stays cancellable, so it can be closed
			// without FxcpRetryListenerP running.
			builder.setPositiveButton("确定",
					new FxcpRetryListenerP(this));
			builder.create().show();
		}	

	public void onLockMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_LOCK");
		this.setLoadingState(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.trade_lock_title);
		builder.setMessage(R.string.trade_lock_msg);
		builder.setPositiveButton("确定", new FxcpRetryListenerO(this));
		builder.create().show();
	}
	
	public class PageWebViewClient extends WebViewClient { 
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.logInfoTag(TAG, "url===" + url);
			view.loadUrl(url);
			return true;
		}
			
		/**
		 * Page start is paired with showProgress; both page finish and a load error call
		 * hideProgress.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgress();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			hideProgress();
		}
	}  

	
	protected void onResultMessage(Message msg) {
		// Only subcommand 64 is handled. The reply replaces the packet field, and the text in
		// column 25 of its first row is shown.
		if (msg.arg1 == 64) {
			packet = (DataTable) msg.obj;
			packet.seekRow(0);
			String result = packet.getString(25);
			ToastHelper.showDialog(context, result);
		}
	}

}
