/*
 * Serves as a base scroll view for trade screens. It holds the application object and context,
 * seven dialog slots and one progress dialog, plus empty reply hooks for subclasses to override.
 * closeAllDialogs cancels and dismisses each slot that is showing. showProgress replaces any
 * visible progress dialog with a new one shown on the parent of the host activity.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ScrollView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

public class TradeScrollView_Base extends ScrollView {
    public QLMobile app;
    public Context context;
    protected boolean closing = false;
    protected Dialog dialogE;
    protected Dialog dialogF;
    protected Dialog dialogG;
    protected Dialog dialogH;
    protected Dialog dialogI;
    public Dialog dialogJ;
    protected Dialog dialogK;
	ProgressDialog progressDialog;
	Activity activity;

    public TradeScrollView_Base(Context context) {
        super(context);
        // The application context is cast to QLMobile, so this view only works inside that
        // application class.
        this.app = ((QLMobile) context.getApplicationContext());
        this.context = context;
    }

    public TradeScrollView_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.app = ((QLMobile) context.getApplicationContext());
        this.context = context;
    }

    public TradeScrollView_Base(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.app = ((QLMobile) context.getApplicationContext());
        this.context = context;
    }

    protected void closeAllDialogs() {
        Logger.logDebug("trade", "closeAllDlg");
        dismissDialog(this.dialogE);
        dismissDialog(this.dialogF);
        dismissDialog(this.dialogG);
        dismissDialog(this.dialogH);
        dismissDialog(this.dialogI);
        dismissDialog(this.dialogJ);
        dismissDialog(this.dialogK);
    }

    protected void dismissDialog(Dialog dlg) {
        // Null or hidden dialogs are skipped, so slots that were never filled can be passed in
        // without error.
        if ((dlg != null) && dlg.isShowing()) {
            dlg.cancel();
            dlg.dismiss();
        }
    }

	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			// Clearing the reference lets showProgress treat the dialog as gone and create a fresh
			// one.
			progressDialog = null;
		}
	}

	protected void showProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
		// While activity is null no progress dialog appears; when one is shown it is indeterminate
		// and can be cancelled by the user.
		if (activity != null) {
			progressDialog = ProgressDialog.show(activity.getParent(), "",
					"请稍侯……", true, true);
		}
	}

	/**
	 * Reply hooks for subclasses: lock, timeout, data and disconnect messages.
	 */
	protected void procLock(Message msg) {
	}

	protected void procTimeout(Message msg) {
	}

	protected void procUpdateData(Message msg) {
	}

	protected void procDisconnect(Message msg) {
	}
}
