/*
 * A RelativeLayout base that holds the application object, the dialogs a panel may raise, a
 * progress dialog and a sending flag. finishSending(false) ends a request by clearing sending,
 * dropping the progress dialog and hiding the list footer. Each proc_MSG_* handler ends the
 * request and closes open dialogs; timeout, lock and disconnect then alert on the main tab host,
 * while a returned error is shown on this view's context.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogUtil;
import obnonia.qlmobile.ui.MainTabHost;

public class SH_TradeBuySell_Base extends RelativeLayout {
	public QLMobile app;
	public Context context;

	protected Dialog waitDialog;
	protected Dialog lockDialog;
	protected Dialog disconnectDialog;
	protected Dialog errorDialog;
	public Dialog confirmDialog;
	protected Dialog tipDialog;
	public Dialog orderDialog;
	
	ProgressDialog progressDialog;
	public TradeListAdapter listAdapter;

	protected boolean locked = false;
	public boolean sending;

	public SH_TradeBuySell_Base(Context context) {
		super(context);
		this.app = (QLMobile)context.getApplicationContext();
		this.context = context;
	}

	public SH_TradeBuySell_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	/**
	 * A true argument leaves everything as is; listAdapter may be null.
	 */
	public void finishSending(boolean finishHal) {
		if(!finishHal){
			if(this.sending){
				this.sending = false;
			}
			dismissProgress();
			if(listAdapter != null)
				listAdapter.setFooterVisible(false);
		}
	}

	/**
	 * Nulling the field marks that no progress dialog is active.
	 */
	protected void dismissProgress() {
		if(this.progressDialog != null){
			this.progressDialog.cancel();
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	/**
	 * Replaces a still-showing progress dialog with a new indeterminate, cancelable one on the
	 * main tab host; with no tab host, none is shown.
	 */
	protected void showProgress() {
		if(this.progressDialog != null){
			if(this.progressDialog.isShowing()){
				this.progressDialog.cancel();
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		}
		
		MainTabHost tabHost = this.app.mainTabHost;
		if(tabHost != null)
			this.progressDialog = ProgressDialog.show(tabHost, "", "请稍侯……", true, true);
	}

	/**
	 * Ends the send and closes dialogs first, then alerts only if app.tradeBuySellActivity is set;
	 * the lock and disconnect handlers follow the same steps with their own texts and listeners.
	 */
	public void proc_MSG_TIMEOUT(Message msg) {
		Logger.logDebug("SH_TradeBuySell_Base", "proc_MSG_TIMEOUT");
		finishSending(false);
		closeAllDialogs();
		if (null==this.app.tradeBuySellActivity)
	        return;
		new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new BuySellBaseDialogListener(this)).create().show();
	}
	
	public void proc_MSG_LOCK(Message msg) {
		Logger.logDebug("SH_TradeBuySell_Base", "proc_MSG_LOCK");
		finishSending(false);
		closeAllDialogs();
		if (null==this.app.tradeBuySellActivity)
	        return;
		new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new BuySellBaseAlertListener(this)).create().show();
	}
	
	/**
	 * The disconnect alert is non-cancelable, so only its button closes it.
	 */
	public void proc_MSG_DISCONNECT(Message msg) {
		Logger.logDebug("SH_TradeBuySell_Base", "proc_MSG_DISCONNECT");
		finishSending(false);
		closeAllDialogs();
		if (null==this.app.tradeBuySellActivity)
	        return;
		new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new BuySellBasePromptListener(this)).create().show();
	}

	/**
	 * msg.obj must be a non-null String; an empty one shows no alert.
	 */
	public void proc_MSG_RET_ERROR(Message msg) {
		Logger.logDebug("SH_TradeBuySell_Base", "proc_MSG_RET_ERROR");
		finishSending(false);
		closeAllDialogs();
		String info = (String)msg.obj;
		if (info.length() > 0)
			DialogUtil.showAlert(this.context, "提示", info);
	}

	protected void closeAllDialogs() {
	    Logger.logDebug("trade","closeAllDlg");
		dismissDialog(this.orderDialog);
		dismissDialog(this.lockDialog);
		dismissDialog(this.disconnectDialog);
		dismissDialog(this.errorDialog);
		dismissDialog(this.confirmDialog);
		dismissDialog(this.tipDialog);
	}

	/**
	 * Null or hidden dialogs are ignored, so dialogs never created need no check.
	 */
	protected void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
				dialog.dismiss();
			}
		}
	}
}
