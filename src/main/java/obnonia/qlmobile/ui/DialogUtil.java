/*
 * Keeps one shared alert and one shared login dialog in static fields, tearing down a showing one
 * before building its replacement, and offers a combined dismissal and a showing check. The login
 * dialog's buttons report through the static callback, with LoginDialogClickListener passing
 * status 1 and ProcessCancelListener passing status 0. Callers therefore register the callback
 * with setProcessCallback before the user can press a button.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import obnonia.qlmobile.app.QLMobile;

public final class DialogUtil {
	static final String TAG = "Yb" ;
	/**
	 * Login dialog from showLoginDialog; it stays set after dismissal, so isDialogShowing asks the
	 * dialog itself instead of testing for null.
	 */
	static Dialog dialog ;
	static ProcessCallback callback ;
	
	private static AlertDialog alertDialog = null;
	
	/**
	 * Dismisses whichever dialogs exist but keeps the references, so later show calls still find
	 * them.
	 */
	public static final void dismissAll() {
		if(dialog != null) {
			dialog.dismiss();
		}
		if(alertDialog != null) {
			alertDialog.dismiss();
		}
	}
	
	public static final boolean isDialogShowing() {
		if(dialog != null) {
			return dialog.isShowing();
		}else {
			return false;
		}
	}
	
	public static final void showAlert(Context context, String title, String msg) {
		try {
			// Only a dialog still on screen is torn down; a hidden one is simply replaced by the
			// new assignment below.
			if(alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog.cancel();
				alertDialog = null ;
			}
			
			alertDialog = new AlertDialog.Builder(context).setTitle(title)
					.setMessage(msg).setCancelable(false)
					.setPositiveButton("确定", new NoOpDialogListener()).create();
		}catch(Exception e) {
			e.printStackTrace();
		}
		alertDialog.show();
	}
	
	public static final void showLoginDialog(QLMobile mobile, Context context, String title, String msg) {
		if(dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.dismiss();
			dialog = null;
		}
		
		try {
			dialog = new AlertDialog.Builder(context)
					.setTitle(title).setMessage(msg).setCancelable(false)
					.setPositiveButton("登陆/申请", new LoginDialogClickListener(mobile))
					.setNegativeButton("取消", new ProcessCancelListener()).create();
			dialog.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//设置进程
	public static void setProcessCallback(ProcessCallback x) {
		callback = x;
	} 
	
	/**
	 * Receives the login dialog's choice, 1 for the login button and 0 for cancel; the returned
	 * flag only decides whether a debug line is logged.
	 */
	public interface ProcessCallback {
		public boolean process(int status);
	}
}
