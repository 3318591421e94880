/*
 * Common base for the trade forms and order lists, built as a LinearLayout that reaches shared
 * state through the QLMobile application. It keeps each dialog in a field so closeAllDialogs can
 * cancel any that are open. Lock, timeout and disconnect messages call stopLoading, close the
 * dialogs and show a modal notice on app.mainTabHost, which is skipped when that host is not on a
 * trade menu. Error messages show their text instead, and password entries are checked against
 * app.tradePassword.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeBuySell_Base extends LinearLayout
{
	public static final String TAG = "TradeBuySell_Base";
	protected QLMobile app;
	
	protected Context context;
	Activity activity;
	protected TradeListAdapter adapter;

	protected boolean busy;

	protected Dialog passwordInputDialog;
	protected Dialog confirmDialog;
	protected Dialog passwordDialog;
	protected Dialog resultDialog;
	protected Dialog lockDialog;
	protected Dialog timeoutDialog;
	protected Dialog disconnectDialog;
	
	protected boolean passwordPrompted = false;

	ProgressDialog progressDialog;

	public TradeBuySell_Base(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();

		this.context = context;
	}

	public TradeBuySell_Base(Context context) 
	{
		super(context);
		app = (QLMobile) context.getApplicationContext();

		this.context = context;
	}

	/**
	 * Only a true result acts: it clears busy, hides the progress dialog and hides the adapter
	 * footer. With false, as the message handlers here pass, nothing changes.
	 */
	protected void stopLoading(boolean result) 
	{
		if (result) 
		{
			if (busy) 
			{
				busy = false;
			}
			hideProgress();

			if (adapter != null) 
			{
				adapter.setFooterVisible(false);
			}
		}
	}
	
	/**
	 * Open dialogs are closed before the lock notice appears. No notice is shown while the main
	 * activity is not on a trade menu.
	 */
	protected void handleLock(Message msg) 
	{
		Logger.logDebug(TAG, "proc_MSG_LOCK");
		stopLoading(false);
		closeAllDialogs();
		
		if(app.mainTabHost.isNotTradeMenu()) return;
		
		new AlertDialog.Builder(app.mainTabHost)
    	.setTitle(R.string.trade_lock_title)
    	.setMessage(R.string.trade_lock_msg)
    	.setCancelable(false)
    	.setPositiveButton("确定", new BuySellDialogClickListener(this))
    	.create().show();
	}


	/**
	 * msg.obj must be a String, and an empty one shows no alert; a message containing 误 also marks
	 * app.passwordFirstPopup.
	 */
	protected void handleErrorMsg(Message msg) {

		stopLoading(false);

		String msgStr = (String) msg.obj;
		if (msgStr.length() > 0) {
			DialogUtil.showAlert(context, "提示", msgStr);
		}
				
		if(msgStr.contains("误")) 
		{
			// if error message prompt User to input password
			// again, set the flag to true.
			Logger.logDebug(TAG, " PasswordFirstPopup = true");
			app.passwordFirstPopup = true; 
		}
	}

	protected void handleTimeout(Message msg) {
		stopLoading(false);
		closeAllDialogs();
		
		if(app.mainTabHost.isNotTradeMenu()) return;
		
		new AlertDialog.Builder(app.mainTabHost)
    	.setTitle(R.string.trade_timeout_title)
    	.setMessage(R.string.trade_timeout_msg)
    	.setCancelable(false)
    	.setPositiveButton("确定", new BuySellErrorClickListener(this))
    	.create().show();
	}

	protected void handleDisconnect(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
		stopLoading(false);
		closeAllDialogs();
		
		if(app.mainTabHost.isNotTradeMenu()) return;
		
		new AlertDialog.Builder(app.mainTabHost)
    	.setTitle(R.string.trade_disconnect_title)
    	.setMessage(R.string.trade_disconnect_msg)
    	.setCancelable(false)
    	.setPositiveButton("确定", new TradeBuySellCloseClickListener(this))
    	.create().show();
	}

	/* Show progress dialog */
	protected void showProgress() {
		// Any progress dialog still showing is cancelled first, so only one is tracked. A new
		// indeterminate, cancelable one is shown on app.mainTabHost only when activity is set;
		// otherwise progressDialog stays null.
		Logger.logInfo("------展示 缓冲框--------");
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (activity != null)
			progressDialog = ProgressDialog.show(this.app.mainTabHost, "", "请稍侯……",
					true, true);
	}

	/** Fill out dialog and display **/
	protected void showPasswordDialog() {
		
		// Kept in passwordInputDialog so closeAllDialogs can close it; the dismiss listener gets
		// the inflated view holding the edit_password field that checkPassword reads.
		LayoutInflater factory = LayoutInflater.from(app.mainTabHost);
		final View passwordView = factory.inflate(R.layout.trade_confirm_dlg, null);

		String prompt = "您的 " + app.accountData.accountName + " 账号设置了检验密码，请输入（您可以在“风险揭示”菜单中重置该选项！）：";

		((TextView) passwordView.findViewById(R.id.txt_prompt)).setText(prompt);

		passwordInputDialog = new AlertDialog.Builder(app.mainTabHost)
			.setTitle("输入交易密码")
			.setView(passwordView)
			.setPositiveButton("确定", new TradeBuySellConfirmClickListener(this))
			.setNegativeButton("取消", new TradeBuySellNoOpClickListener(this))
			.create();

		passwordInputDialog.setOnDismissListener(new TradeBuySellDismissListener(this, passwordView));
		passwordInputDialog.show();
	}
	
	protected void hideProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * A missing field or any text not equal to app.tradePassword shows a toast, sets
	 * passwordFirstPopup and returns false; on a match the text is also copied into
	 * accountData.password.
	 */
	protected boolean checkPassword(View passwordView) 
	{ 
		EditText passwordEditText = (EditText) passwordView.findViewById(R.id.edit_password);
		if (passwordEditText == null
				|| passwordEditText.getText().toString().compareTo(app.tradePassword) != 0) 
		{
			Toast.makeText(this.context, "交易密码不正确！",
					Toast.LENGTH_SHORT).show();
			
			// if failed to input password, set flag to true
			app.passwordFirstPopup = true;
			return false;
		}
		
		// store the entered password as the trade password.
		app.tradePassword = passwordEditText.getText().toString();
		app.accountData.password = passwordEditText.getText().toString();
		return true;
	}
	
	/**
	 * Covers all seven dialog fields, including passwordDialog, which the cancel page fills.
	 */
	protected void closeAllDialogs() 
	{
		Logger.logDebug("trade", "closeAllDlg");

		closeDialog(confirmDialog);
		closeDialog(passwordDialog);
		closeDialog(resultDialog);
		closeDialog(lockDialog);
		closeDialog(timeoutDialog);
		closeDialog(disconnectDialog);
		closeDialog(passwordInputDialog);
	}

	protected void closeDialog(Dialog dialog) 
	{
		// Null or hidden dialogs are skipped; a showing one is cancelled, which fires its cancel
		// listener, and then dismissed.
		if (dialog != null && dialog.isShowing()) 
		{
			dialog.cancel();
			dialog.dismiss();
		}
	}
}
