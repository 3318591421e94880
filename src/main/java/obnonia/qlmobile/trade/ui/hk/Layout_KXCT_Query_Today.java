/*
 * Extends the trade query list with an item click that can send a cancel request for an order.
 * Cancelling shows this class's own progress dialog and sets cancelHandler as the session's
 * handler before calling cancelEntrust. Reply code 84 closes the progress and shows a "request
 * sent" alert. Any setLoading(false) also closes this class's dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.Layout_Trade_Query;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.tools.Logger;

public class Layout_KXCT_Query_Today extends Layout_Trade_Query {

	public static final String TAG2 = "Layout_KXCT_Query_Today";

	public Layout_KXCT_Query_Today(Context context, TradeTabHost_Base th,
			int type) {
		super(context, th, type);
	}

	@Override
	protected void onQueryResult(Message msg) {
		Logger.logDebug(TAG2, "proc_MSG_UPDATE_DATA");

		super.onQueryResult(msg);
		if (msg.arg1 == 84) {
			setLoading(false);
			DataTable dt = (DataTable) msg.obj;
			dt.firstRow();

			String error = new String();

			error = "您的请求已送出";

			new AlertDialog.Builder(context).setTitle("提示").setMessage(error)
					.setPositiveButton("确定", new KxctTodayNoOpClick(this))
					.create().show();
		}
	}

	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showProgress() {
		if (progressDialog != null) {
			dismissProgress();
		}

		if (progressDialog == null) {
			progressDialog = new Dialog(context,
					R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * Sends a cancel for order htbh after showing progress and routing session replies to
	 * cancelHandler instead of the list's own handler.
	 */
	protected void safeParseDouble(String htbh) {
		showProgress();
		app.tradeSession.setHandler(cancelHandler);
		Logger.logDebug(TAG2, "sendCancelRequest--->" + "htbh = " + htbh);
		app.tradeSession.cancelEntrust(htbh);

	}

	protected Handler cancelHandler = new KxctQueryTodayMessageHandler(this);


	protected Dialog progressDialog;
	String pendingText;

	/**
	 * The parent binds its listeners first, then the item click listener is replaced with this
	 * class's own.
	 */
	@Override
	protected void bindListeners() {
		super.bindListeners();
		itemClickListener = new KxctTodayItemClick(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void setLoading(boolean loading) {
		super.setLoading(loading);
		if (!loading) {
			dismissProgress();
		}
	}
}
