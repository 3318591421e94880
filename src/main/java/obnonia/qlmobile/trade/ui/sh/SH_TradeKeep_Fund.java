package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import trade.request.AccountData;
import trade.request.TradeRequest;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.ui.DialogUtil;

/**
 * 保持账户资金.
 */
public class SH_TradeKeep_Fund extends LinearLayout {

	QLMobile app;
	private Context context;
	private TradeRequest tradeEngine;

	/** 选定的股东帐号. */
	private int selectedRow = 1;

	/** 消息处理器. */
	protected Handler handler = new KeepFundHandler(SH_TradeKeep_Fund.this);

	/** 资金余额控件. */
	private TextView totalBalanceView;

	/** 冻结余额控件. */
	private TextView frozenBalanceView;

	/** 可用余额控件. */
	private TextView availableBalanceView;

	/** 可取金额控件. */
	private TextView withdrawableView;

	/** 股票市值控件. */
	private TextView stockValueView;

	/** 总资产控件. */
	private TextView totalAssetsView;

	/**
	 * 保持账户资金的构造函数.
	 * 
	 * @param context
	 */
	public SH_TradeKeep_Fund(Context context) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		tradeEngine = (TradeRequest) app.tradeSession;
	}

	/**
	 * 调整列宽.
	 */
	public void adjustColumnWidths() {
		// Each of the first three value views gets half the screen width minus 90 pixels. For
		// example, a 1080 px screen gives 540 - 90 = 450 px. The other three views keep their
		// layout widths. The view fields must already be set, so this runs after initViews().
		int screenWidth = app.displayMetrics.widthPixels / 2;

		ViewGroup.LayoutParams params = totalBalanceView.getLayoutParams();
		params.width = screenWidth - 90;
		totalBalanceView.setLayoutParams(params);

		params = frozenBalanceView.getLayoutParams();
		params.width = screenWidth - 90;
		frozenBalanceView.setLayoutParams(params);

		params = availableBalanceView.getLayoutParams();
		params.width = screenWidth - 90;
		availableBalanceView.setLayoutParams(params);
	}

	/**
	 * 显示非规范错误信息.
	 * 
	 * @param msg
	 *            The msg
	 */
	public void showMessage(Message msg) {
		// msg.obj must be a String. An empty string shows no dialog, and a null one throws on
		// length().
		String info = (String) msg.obj;

		if (info.length() > 0) {
			DialogUtil.showAlert(context, "提示", info);
		}
	}

	/**
	 * 显示请求超时对话框.
	 * 
	 * @param msg
	 *            The msg
	 */
	public void showTimeoutDialog(Message msg) {
		Logger.logDebug("SH_TradeKeep_Fund", "proc_MSG_TIMEOUT");

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new KeepFundRefreshListener(this))
				.create();
		dialog.show();
	}

	/**
	 * 处理刷新消息.
	 * 
	 * @param msg
	 *            The msg
	 */
	public void handleRefreshMessage(Message msg) {
		// Update view.
		if (msg.arg1 == 2) {
			// Show account information.
			showAccountInfo(selectedRow);
		}
	}

	/**
	 * 绘制控件之前调用. Called after a view and all of its children has been
	 * inflated from XML.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Init views.
		initViews();

		// Adjust width of cells.
		adjustColumnWidths();

		Logger.logDebug("SH_TradeKeep_Fund", "onFinishInflate");
	}

	/**
	 * 初始化界面控件.
	 */
	protected void initViews() {
		// Get views.
		if (totalBalanceView == null) {
			// The null checks let initViews() run again without looking views up a second time.
			totalBalanceView = (TextView) findViewById(R.id.txt_trade_zjye);
		}
		if (frozenBalanceView == null) {
			frozenBalanceView = (TextView) findViewById(R.id.txt_trade_djye);
		}
		if (availableBalanceView == null) {
			availableBalanceView = (TextView) findViewById(R.id.txt_trade_kyje);
		}
		if (withdrawableView == null) {
			withdrawableView = (TextView) findViewById(R.id.txt_trade_kqje);
		}
		if (stockValueView == null) {
			stockValueView = (TextView) findViewById(R.id.txt_trade_gpsz);
		}
		if (totalAssetsView == null) {
			totalAssetsView = (TextView) findViewById(R.id.txt_trade_zzc);
		}
	}

	/**
	 * 重置控件.
	 */
	public void resetViews() {
		Logger.logDebug("SH_TradeKeep_Fund", "resetCtrls");

		setTextValue(totalBalanceView, "---");
		setTextValue(frozenBalanceView, "---");
		setTextValue(availableBalanceView, "---");
		setTextValue(withdrawableView, "---");
		setTextValue(stockValueView, "---");
		setTextValue(totalAssetsView, "---");
	}

	/**
	 * Internal constructor used by inflation.
	 * 
	 * @param context
	 * @param attrs
	 */
	public SH_TradeKeep_Fund(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		tradeEngine = (TradeRequest) app.tradeSession;
	}

	/**
	 * 显示账户锁定对话框.
	 * 
	 * @param msg
	 *            The msg
	 */
	public void showLockDialog(Message msg) {
		Logger.logDebug("SH_TradeKeep_Fund", "proc_MSG_LOCK");

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new KeepFundAlertListener(this))
				.create();
		dialog.show();
	}

	/**
	 * 向服务器发送请求.
	 * 
	 * @param i The i
	 */
	public void sendRequest(int i) {
		// If requests are disabled.
		if (!app.tradeLoginDone) {
			// While requests are disabled, calls are dropped and nothing is queued for later.
			return;
		}

		// Skip one request when flagged.
		if (app.tradeNotRequestFlag) {
			// The skip flag swallows exactly one call and is cleared, so the next call goes out.
			// The argument i is not read.
			app.tradeNotRequestFlag = false;
			return;
		}

		// Set handler for request.
		tradeEngine.setHandler(handler);

		// Send request.
		tradeEngine.queryTradeDate();
	}

	/**
	 * 显示账户信息.
	 * 
	 * @param row
	 *            The row
	 */
	public void showAccountInfo(int row) {
		// Set current selected row.
		selectedRow = row;

		// Find corresponding branch id.
		boolean result = false;

		// This is a linear search by item.id, and the first match wins. selectedRow is stored
		// even when nothing matches, so a later refresh message asks for the same row again.
		for (int i = 0, size = app.accountData.branches.size(); i < size; i++) {
			AccountData.BranchItem item = app.accountData.branches.get(i);

			if (item.id == row) {
				// Set result.
				result = true;

				// Update GUI.
				setTextValue(totalBalanceView, item.shortName);
				setTextValue(frozenBalanceView, item.address);
				setTextValue(availableBalanceView, item.name);
				setTextValue(withdrawableView, item.phone);
				setTextValue(stockValueView, item.contact);
				setTextValue(totalAssetsView, item.postcode);
				break;
			}
		}

		// If find nothing.
		if (result == false) {
			// With no matching branch the placeholders are shown, the same as resetViews().
			setTextValue(totalBalanceView, "---");
			setTextValue(frozenBalanceView, "---");
			setTextValue(availableBalanceView, "---");
			setTextValue(withdrawableView, "---");
			setTextValue(stockValueView, "---");
			setTextValue(totalAssetsView, "---");
		}
	}

	/**
	 * 显示连接断开对话框.
	 * 
	 * @param msg
	 *            The msg
	 */
	public void showDisconnectDialog(Message msg) {

		Logger.logDebug("SH_TradeKeep_Fund", "proc_MSG_DISCONNECT");

		// Because it is not cancelable, the dialog closes only through its button.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new KeepFundPromptListener(this))
				.create();
		dialog.show();
	}

	/**
	 * 覆盖文本控件内容.
	 * 
	 * @param view The view
	 * @param text The text
	 */
	private void setTextValue(TextView view, String text) {
		// Every value, including the "---" placeholder, passes through padDecimal with 2.
		view.setText(Utils.padDecimal(text, 2));
	}
}
