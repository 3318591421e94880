/*
 * Base activity for the fund trade screens. It holds the application, the trade handler, the
 * parent context and the resources for its subclasses. It offers one reusable progress dialog plus
 * alert dialogs for the lock, timeout, disconnect and generic cases, all built on the parent
 * activity's context. onCreate fills these shared fields, so subclasses must call super.onCreate
 * before using them.
 */
package obnonia.qlmobile.trade.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeBaseActivity extends Activity {
	public QLMobile app;
	public TradeActivityHandler handler;
	public Context parentContext;
	public Resources resources;
	/**
	 * At most one progress dialog is held at a time; null means showProgress will create a new
	 * one.
	 */
	private Dialog progressDialog;

	public void dismissProgress() {
		if (progressDialog != null) {
			// The field is cleared after cancel so that the next showProgress builds a new dialog.
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
	public void showLockDialog(Message msg){
		new AlertDialog.Builder(parentContext)
			.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
			.setPositiveButton("确定",new TradeLockListener(this))
			.create()
			.show();
	}

	public void showProgress() {
		// While a dialog is held, repeated calls do nothing, so showProgress never stacks dialogs.
		if (progressDialog == null) {
			progressDialog = new Dialog(parentContext,
					R.style.Theme_TransparentDialog);
			progressDialog.setContentView(new ProgressBar(parentContext));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
		}
	}

	public void showTimeoutDialog(Message msg){
		new AlertDialog.Builder(parentContext)
			.setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg)
			.setPositiveButton("确定",new TradeTimeoutListener(this))
			.create()
			.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app=(QLMobile)getApplication();
		// Every dialog here uses the embedding activity returned by getParent as its context, not
		// this activity.
		parentContext=getParent();
		resources=getResources();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed, so it passes on to other handlers.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	public void showDisconnectDialog(Message msg){
		// The dialog is shown only while the main tab host is on the trade tab (menu 6). Otherwise the message is ignored.
		if(app.mainTabHost.curMenuId!=6)
			return;
		
		new AlertDialog.Builder(parentContext)
			.setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg)
			.setCancelable(false)
			.setPositiveButton("确定",new TradeBaseRetryListener(this))
			.create()
			.show();
	}

	public void showToast(Message msg){
		String message=(String)msg.obj;
		// msg.obj must be a String; an empty message produces no alert.
		if (message.length() > 0) {
			DialogUtil.showAlert(parentContext,"提示",message);
		}
	}
	
	public void showAlert(String title,String message){
		new AlertDialog.Builder(parentContext)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("确定",new TradeBaseDismissListener(this))
			.create()
			.show();
	}

	/**
	 * Empty hook; SetBonusActivity overrides it to clear its inputs.
	 */
	public void resetLayout() {
	}
}
