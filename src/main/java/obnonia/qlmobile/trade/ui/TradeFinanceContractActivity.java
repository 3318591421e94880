/*
 * Runs a finance contract screen. onCreate reads the security code, the contract number and the
 * protocol string from the launching intent's extras, and parses the protocol into contractItems.
 * It then builds the handler, views and click listeners, and sends the first paged query. Each
 * query first installs handler3 on the shared app.tradeSession. updateView switches between a
 * plain message and a WebView showing the contract page; a positive flags value disables the
 * controls and starts a one-second Timer countdown, which onDestroy cancels.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import app.model.DataTable;
import trade.request.RecordParser;
import trade.request.RecordParser.ParsedItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeFinanceContractActivity extends BaseActivity {
	public static final String TAG = TradeFinanceContractActivity.class.getSimpleName();
	
	String securityCode;
	String contractNo;
	TextView titleView;
	TextView timerView;
	Button resetButton, commitButton;
	
	private String protocol;
	private TextView messageView;
	private WebView webView;
	private String contentText;
	private Button backButton;
	private CheckBox agreeCheckBox;
	Handler handler3;
	
	/**
	 * Replaced in onCreate by the list parsed from the protocol extra, so this initial empty list
	 * is only seen before that point.
	 */
	ArrayList<ParsedItem> contractItems = new ArrayList<ParsedItem>();
	/**
	 * Null until startConnectTimeout first runs, which is why onDestroy checks it before
	 * cancelling.
	 */
	private Timer timer;
	/**
	 * Reset to 0 each time startConnectTimeout starts a new countdown.
	 */
	int elapsedSeconds = 0;
	int state = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_sms);
        setContentView(R.layout.trade_finance_contract);
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        securityCode = bundle.getString("zqdm");
        contractNo = bundle.getString("htbh");
        protocol = bundle.getString("protocal");
        
        contractItems = RecordParser.parseRecords(protocol);
        
        titleView = (TextView)findViewById(R.id.title);
        state = 0;
        
		// Order matters: handler3 must exist before any request installs it on the session, and
		// initViews must assign the buttons before bindClickListeners dereferences them.
		initData();
		initHandler();
		initViews();
		bindClickListeners();
		
		// Fires the commit listener only after bindClickListeners has attached it, then sends the
		// history query with page index 0.
		commitButton.performClick();
		sendPagedRequest(securityCode, contractNo, 0);
	}
	
	protected void onDestroy() {
		// Stops the once-per-second task so it does not keep running after the activity is gone.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Creates the handler that sendRequest and sendPagedRequest hand to the trade session, so it
	 * must run before either is called.
	 */
	protected void initHandler() {
		handler3 = new FinanceContractHandler(this);
	}
	protected void initData() {
		
	}
	protected void bindClickListeners() {
		backButton.setOnClickListener(new FinanceCloseClickListener(this));
		resetButton.setOnClickListener(new TradeFinanceContractFinishListener(this));
		commitButton.setOnClickListener(new TradeFinanceContractNextClickListener(this));
	}
	/**
	 * Hides the header add and search buttons and the back button, then looks up every view the
	 * class uses later. setChecked(false) runs after the listener is attached, so
	 * FinanceCheckedListener sees it only if the box started checked.
	 */
	protected void initViews() {
		((ImageButton)findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
		((Button)findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setVisibility(View.GONE);
		timerView = (TextView)findViewById(R.id.txt_timer);
		messageView = (TextView)findViewById(R.id.txt_msg);
		webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.clearCache(true);
		// clearCache(true) has just emptied the cache, so this mode can only reuse pages cached
		// from now on.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new ContractWebViewClient());
		
		resetButton = (Button)findViewById(R.id.button_reset);
		commitButton = (Button)findViewById(R.id.button_commit);
		
		agreeCheckBox = (CheckBox)findViewById(R.id.checkbox);
		agreeCheckBox.setOnCheckedChangeListener(new FinanceCheckedListener(this));
		agreeCheckBox.setChecked(false);
		
	}
	
	/**
	 * Keeps all navigation inside this WebView and ties the progress indicator to page loads.
	 */
	private class ContractWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.logInfoTag(TAG, "shouldOverrideUrlLoading--->url = " + url);
			// Returning true in both branches tells the WebView the host handled the URL:
			// about:blank is dropped and any other URL is loaded into the same view.
			if (url.equalsIgnoreCase("about:blank"))
				return true;
			else {
				// Open links in this view
				view.loadUrl(url);
				return true;
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.logInfoTag(TAG, "onPageStarted--->url = " + url);
			showProgress();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.logInfoTag(TAG, "onPageFinished--->url = " + url);
			// Because history is cleared after every finished page, back navigation inside the
			// WebView has nothing to return to.
			view.clearHistory(); // 清除历史记录
			closeProgress();
		}
		
	    /**
	     * Closes the progress shown in onPageStarted so that a failed load does not leave it on
	     * screen.
	     */
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        closeProgress();
	    }
	}
	/**
	 * Only false has an effect; passing true does nothing.
	 */
	protected void setLoading(boolean bLoading) {
		if(!bLoading)
			closeProgress();
	}
	/**
	 * Ends loading first, then returns without a dialog if the activity is finishing. The dialog
	 * appears only when app.tradeLoginDone is true; otherwise the message just ends loading.
	 */
	protected void onTimeoutMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
		setLoading(false);
		
		if (isFinishing())
			return;
		
		if (app.tradeLoginDone) {
			new AlertDialog.Builder(context)
			.setTitle(R.string.trade_timeout_title)
	        .setMessage(R.string.trade_timeout_msg)
	        .setPositiveButton("确定", new FinanceContractSendListener(this))
	        .create()
	        .show();
		}
	}
	/**
	 * Same guards as onTimeoutMessage; the button goes to FinanceContractSendAltListener.
	 */
	protected void onLockMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_LOCK");
		setLoading(false);
		
		if(isFinishing())
			return;
		
		if (app.tradeLoginDone) {
			new AlertDialog.Builder(context)
			.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
			.setPositiveButton("确定", new FinanceContractSendAltListener(this))
			.create()
			.show();
		}
	}

	/**
	 * Same guards as the other notices, but the dialog cannot be cancelled, so the only way out is
	 * the button handled by FinanceContractOkListener.
	 */
	protected void onDisconnectMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
		setLoading(false);
		
		if (isFinishing())
			return;
		if (app.tradeLoginDone) {
			new AlertDialog.Builder(context)
			.setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg)
			.setCancelable(false)
			.setPositiveButton("确定", new FinanceContractOkListener(this))
			.create()
			.show();
		}
	}
	
	protected void onOtherMessage(Message msg) {
		
	}
	/**
	 * Both codes must be non-null and non-empty; otherwise it only logs an error and shows no
	 * progress. The handler is set right before the query, so this activity's handler is the one
	 * the session holds when the query goes out.
	 */
	final void sendRequest(String cpdm, String htdm) {
		if (cpdm != null && cpdm.length() > 0 && htdm != null && htdm.length() > 0) {
			showProgress();
			Logger.logDebug(TAG, "sendRequest_40--->cpdm = " + cpdm + ", htdm = " + htdm);
			app.tradeSession.setHandler(handler3);
			app.tradeSession.queryAccountLogin(cpdm, htdm);
		} else {
			Logger.logError(TAG, "sendRequest_40--->input == null");
		}
	}
	
	/**
	 * Same checks and handler setup as sendRequest, but it issues queryTradeHistory for the given
	 * page index.
	 */
	private void sendPagedRequest(String cpdm, String htdm, int pageIndex) {
		if (cpdm != null && cpdm.length() > 0 && htdm != null && htdm.length() > 0) {
			showProgress();
			Logger.logDebug(TAG, "sendRequest_44--->cpdm = " + cpdm + ", htdm = " + htdm);
			app.tradeSession.setHandler(handler3);
			app.tradeSession.queryTradeHistory(cpdm, htdm, pageIndex);
		} else {
			Logger.logError(TAG, "sendRequest_44--->input == null");
		}
	}
	 
	/**
	 * Cancels any running countdown first so that two timers never tick at once. With a delay of 0
	 * and a period of 1000 ms, the task runs immediately and then once a second, on the Timer's
	 * own thread rather than the UI thread.
	 */
	private void startConnectTimeout(int timeout) {
		Logger.logWarn("trade", "procConnectTimeout");
		
		if (timer != null)
			timer.cancel();
		
		elapsedSeconds = 0;
		timer = new Timer();
		timer.schedule(new TradeFinanceContractTimerTask(this, timeout),
				0, 1000);	
	}

	/**
	 * Touches only the checkbox and the timer text; callers enable or disable the two buttons
	 * themselves.
	 */
	void setControlsEnabled(boolean enable) {
		agreeCheckBox.setEnabled(enable);
		
		if (enable)
			timerView.setText("");
	}

	/**
	 * A quantity of 0 shows only the message view; any other quantity shows the unchecked checkbox
	 * and the WebView, loading remark as the URL. Example: quantity 3 and flags 10 loads the page,
	 * disables the checkbox, commit and reset, and starts a countdown with timeout 10.
	 */
	void updateView(ParsedItem obj) {
		if (obj == null) {
			Logger.logError(TAG, "updateView--->obj==null");
			return;
		}
		
		// contentText is cleared here and filled again only by showContractText.
		contentText = "";
		messageView.setText("");
		if (obj.quantity == 0) {
			messageView.setVisibility(View.VISIBLE);
			agreeCheckBox.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.GONE);
			agreeCheckBox.setVisibility(View.VISIBLE);
			agreeCheckBox.setChecked(false);
			webView.setVisibility(View.VISIBLE);
			
			loadContractUrl(obj.remark);
		}
		
		// A positive value locks the controls while the countdown timer runs
		if (obj.flags > 0) {
			setControlsEnabled(false);
			commitButton.setEnabled(false);
			resetButton.setEnabled(false);
			startConnectTimeout(obj.flags);
		} else {
			setControlsEnabled(true);
			commitButton.setEnabled(true);
			resetButton.setEnabled(true);
		}
	}
	
	/**
	 * A null or empty URL is ignored, and the WebView keeps whatever page it already shows.
	 */
	public void loadContractUrl(String url) {
		if (url != null && url.length() > 0) {
			Logger.logDebug(TAG, "setCurrentUrl--->url = " + url);
			webView.loadUrl(url);	// 使当前的WebView跳转到新的链接
		}
	}
	
	/**
	 * Expects msg.obj to be a String; an empty string ends loading without showing a dialog.
	 */
	protected void onRetErrorMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_RET_ERROR");
		setLoading(false);
		
		String szErrorInfo = (String)msg.obj;
		if (szErrorInfo.length() > 0) {
			DialogUtil.showAlert(context, "提示", szErrorInfo);
		}
	}

	/**
	 * seekRow moves the table cursor so that getString reads row i, and rows are joined with no
	 * separator. Example: rows holding "ab" and "cd" give "abcd". An empty table gives an empty
	 * string, which clears the message view.
	 */
	void showContractText(DataTable mdbf) {
		if (mdbf == null) {
			Logger.logError(TAG, "doRequest_44--->mdbf == null");
			return;
		}
		
		// Concatenate column 43 of every row
		String txt = new String();
		for (int i = 0; i < mdbf.getRowCount(); i++) {
			mdbf.seekRow(i);
			txt += mdbf.getString(43);
		}

		messageView.setText(txt);
		contentText = txt;
	}
	
 	/**
 	 * Reads column 19 from the table's current row without seeking and uses a fixed message when
 	 * that value is null or empty. The dialog cannot be cancelled, so it closes only through
 	 * TradeFinanceContractExitDialogListener.
 	 */
 	void showRequestResult(DataTable mdbf) {
		if (mdbf == null) {
			Logger.logError(TAG, "doRequest_40--->mdbf == null");
			return;
		}
		
		String rz = mdbf.getString(19);	
		if (rz == null ||  rz.length() <= 0)
			rz = "请求已发送";
		
		new AlertDialog.Builder(context)
		.setTitle("提示")
        .setMessage(rz)
        .setCancelable(false)
        .setPositiveButton("确定", new TradeFinanceContractExitDialogListener(this))
        .create()
        .show();
	}
}
