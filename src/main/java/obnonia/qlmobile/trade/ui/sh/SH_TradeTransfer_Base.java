/*
 * Base screen for fund-transfer activities: it sends a session query, receives replies and errors
 * through its handler, and reacts to each reply id by showing a result dialog or handing a table
 * to a subclass. sendQuery gives the session the handler made in the constructor, sets the
 * querying flag and shows the list footer, and it empties the row lists on a fresh query.
 * setLoading(false) undoes that state on every reply, error or session event. Subclasses must
 * create listAdapter, listRows and listItems before sendQuery runs, and they fill the initColumns
 * and onDataLoaded hooks.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.ui.DialogUtil;

public class SH_TradeTransfer_Base extends Activity {
	protected QLMobile app;
	protected Context context;
	
	protected Handler handler;

	public EditText amountInput;
	public EditText targetInput;
	public EditText passwordInput;
	public int queryType = 2;
	protected int startIndex = 0;
	protected int pageIndex = 0;
	protected int rowCount = 0;
	protected int pageLimit = 50;
	/**
	 * Reset to 0 by sendQuery whenever it starts a fresh query with a nonzero op.
	 */
	protected int offset = 0;
	protected DataTable result = new DataTable();	
	public ArrayList<String> columnKeys = new ArrayList<String>();
	public ArrayList<String> columnTypes = new ArrayList<String>();

	protected ArrayList<TradeListItemView.CellList> listItems;
	protected ArrayList<Map<String, String>> listRows;
	protected TradeListAdapter listAdapter;

	/**
	 * Set by sendQuery and cleared by setLoading(false), so the footer is shown only when the
	 * screen moves from idle to querying.
	 */
	protected boolean querying;

	protected Dialog progressDialog;

	protected static final int[] listHeaderIds = new int[]{
		R.id.listheader_txt_1, R.id.listheader_txt_2,
		R.id.listheader_txt_3, R.id.listheader_txt_4};

	public CharSequence[] headerTitles;

	public SH_TradeTransfer_Base() {
		// The handler exists before onCreate runs, and sendQuery passes it to tradeSession each
		// time so that replies come back to this instance.
		handler = new TransferMessageHandler(this);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts requestWindowFeature only before content is set, so a subclass must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = (QLMobile) getApplication();
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Nulling the field after cancel and dismiss makes a second call do nothing.
	 */
	protected void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Only false has an effect here: it clears querying, closes any progress dialog and hides the
	 * footer. Passing true changes nothing.
	 */
	protected void setLoading(boolean loading) {
		if (!loading) {
			if (querying) {
				querying = false;
			}
			dismissDialog();
			if (listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
		}
	}
	protected void sendQuery(int op) {
		// The flag skips exactly one query and is then cleared, so the next call goes through.
		if (app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("SH_TradeTransfer_Base", "SendQueryFundRequest");
		initColumns();
		// A nonzero op starts over by emptying both lists and resetting offset. An op of 0 keeps
		// the rows already loaded.
		if (op != 0) {
			listRows.clear();
			listItems.clear();
			offset = 0;
		}

		if (!querying) {
			querying = true;
			listAdapter.setFooterVisible(true);
		}
		app.tradeSession.setHandler(handler);

		// app.sfcg chooses which session query is sent first.
		if (app.sfcg) {
			app.tradeSession.queryCreditLimit();
		} else {
			app.tradeSession.queryTradeDate();
		}
	}

	// 运行消息事件///////////////////////////////////////////////////////////
	protected void onUpdateData(Message msg) {
		Logger.logDebug("SH_TradeTransfer_Base", "proc_MSG_UPDATE_DATA");
		setLoading(false);

		// The reply id in arg1 decides which fields of the table are read and which dialog is
		// shown. Ids not listed here only stop loading.
		switch (msg.arg1) {
			case 41 :
				// firstRow must come before getString so that fields are read from the first row.
				this.result = (DataTable) msg.obj;
				this.result.firstRow();

				CharSequence amount = "";

				amount = "流水号："
						+ this.result.getString(35);
				AlertDialog alert = new AlertDialog.Builder(context)
						.setTitle("转账成功").setMessage(amount)
						.setPositiveButton(
								"确定",	new ShTransferResetDialogListener(this))
						.create();
				alert.show();
				break;

			// The three inputs are cleared, then amountInput is refilled with field 40 of the
			// reply.
			case 43 :
				this.setLoading(false);
				this.amountInput.setText("");
				this.targetInput.setText("");
				this.passwordInput.setText("");
				this.result = (DataTable) msg.obj;
				this.result.firstRow();
				String label = this.result
						.getString(40);
				this.amountInput.setText(label);
				break;

			case 91 :
				this.result = (DataTable) msg.obj;
				this.result.firstRow();

				CharSequence amount1 = "";

				amount1 = "资金台账间互转成功，转出流水号为："
						+ this.result.getString(51)
						+ "  转入流水号为："
						+ this.result
								.getString(52)
						+ "\n"
						+ "可对应到资金流水查询页面查询相关记录！";

				AlertDialog alert1 = new AlertDialog.Builder(context)
						.setTitle("资金台账间互转").setMessage(amount1)
						.setPositiveButton("确定",
								new TransferConfirmClick(this)).create();
				alert1.show();
				break;

			case 92 :
				this.result = (DataTable) msg.obj;
				this.result.firstRow();
				String fundInfo = this.result.getString(
						53);
				// When field 53 is empty, a message is built from the account id and field 33.
				if (fundInfo.length() <= 0) {
					fundInfo = app.accountData.accountId + " 人民币 归集成功！\n归集金额："
							+ this.result.getString(33);
				}
				new AlertDialog.Builder(context).setTitle("资金归集")
						.setMessage(fundInfo)
						.setPositiveButton("确定", new TransferDialogClick(this))
						.create().show();
				break;

			// These are list replies: the table is stored and the subclass hook renders it.
			case 2 :
			case 44 :
			case 90 :
			case 93 :
				this.setLoading(false);
				this.result = (DataTable) msg.obj;
				onDataLoaded();
				break;
		}
	}
	protected void onDataLoaded() {
		// 子类实现
	}

	protected void onRetError(Message msg) {
		Logger.logError("SH_TradeTransfer_Base", "proc_MSG_RET_ERROR msg="
				+ msg.arg1);
		this.setLoading(false);
		// For ids 43, 41 and 2 the target and password inputs are cleared and sendQuery(1) runs
		// again, which also empties the lists. Id 44 only empties the lists.
		switch (msg.arg1) {
			case 44 :
				listRows.clear();
				listItems.clear();
				break;

			case 43 :
				targetInput.setText("");
				passwordInput.setText("");
				sendQuery(1);
				break;

			case 41 :
			case 2 :
				targetInput.setText("");
				passwordInput.setText("");
				sendQuery(1);
				// 刷新转账菜单的数据。
				break;
		}

		// msg.obj is cast to String and shown only when it is non-empty.
		String errMsg = (String) msg.obj;
		if (errMsg.length() > 0) {
			DialogUtil.showAlert(context, "提示", errMsg);
		}
	}
	protected void onTimeout(Message msg) {
		Logger.logDebug("SH_TradeTransfer_Base", "proc_MSG_TIMEOUT");
		// This has no effect before trade login. Otherwise loading stops and, when a tab host
		// exists, this screen closes before the tab host handles the timeout.
		if (!app.tradeLoginDone) {
			return;
		}

		setLoading(false);
		if (app.mainTabHost == null) {
			return;
		}
		finish();
		app.mainTabHost.handleTimeout(msg);
	}
	protected void onLock(Message msg) {
		Logger.logDebug("SH_TradeTransfer_Base", "proc_MSG_LOCK");
		if (!app.tradeLoginDone) {
			return;
		}

		setLoading(false);
		if (app.mainTabHost == null) {
			return;
		}
		finish();
		app.mainTabHost.handleLock(msg);
	}
	protected void onDisconnect(Message msg) {
		Logger.logDebug("SH_TradeTransfer_Base", "proc_MSG_DISCONNECT");
		if (!app.tradeLoginDone) {
			return;
		}

		setLoading(false);
		if (app.mainTabHost == null) {
			return;
		}
		finish();

		app.mainTabHost.handleDisconnect(msg);
	}
	protected void openDetail(Message msg) {
		// arg1 is the tapped row index in listRows. The detail activity reads its row and its keys
		// from app.
		app.detailMap = listRows.get(msg.arg1);
		app.detailKeys = headerTitles;
		Intent intent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "资金详细");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * This runs at the start of every sendQuery.
	 */
	protected void initColumns() {
		;
	}
}
