/*
 * Base screen that sets app to the QLMobile application and context to itself in onCreate.
 * Subclasses assign handler, and onDestroy clears its pending messages. handleMessage, procLogin
 * and procReLogin process messages by closing progress and then showing a dialog, a toast dialog,
 * an alert or a re-login prompt. Shared helpers manage one progress dialog, simple alerts and the
 * index marquee.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PermissionHelper;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.view.IndexMarqueeView;

public class BaseActivity extends Activity
{

    /**
     * Null until onCreate has run; the cast requires the application class to be QLMobile.
     */
    public QLMobile app;

    /**
     * At most one is kept, because procReLogin cancels the previous dialog before building a new
     * one.
     */
    protected AlertDialog reloginDialog;

    public BaseMessageHandler handler;
    public Context context;
    public Dialog progressDialog;

    /**
     * Closes progress first, and msg.obj is read as the text. An arg2 of 0xFF02 shows a
     * non-cancelable dialog with ErrorOkListener and stops there. Otherwise an arg1 above 0 uses
     * ToastHelper, any other value uses DialogUtil, and empty text shows nothing.
     */
    protected void handleMessage(Message msg)
    {
        closeProgress();
        String content = (String) msg.obj;
        if (msg.arg2 == 0xFF02) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton("确定", new ErrorOkListener(this)).show();
            return;
        }

        if ((msg.arg1 > 0) && content.length() > 0) {
            ToastHelper.showDialog(context, content);
        } else if (content.length() > 0) {
            DialogUtil.showAlert(context, "提示", content);
        }
    }


    /**
     * Only marks the app as logged in; msg is not read.
     */
    protected void procLogin(Message msg)
    {
        Logger.logDebug("BaseActivity", "procLogin--->this = " + this);
        app.loggedIn = true;
    }

    /**
     * Clears app.reloginPending, then shows a non-cancelable prompt. The negative button's label
     * depends on whether loginInfo.userType is 0.
     */
    protected void procReLogin(Message msg)
    {
        Logger.logDebug("BaseActivity", "procReLogin--->this = " + this);
        if (reloginDialog != null) {
            reloginDialog.cancel();
            reloginDialog = null;
        }

        app.reloginPending = false;
        reloginDialog = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage(R.string.prompt_relogin).setCancelable(false)
                .setPositiveButton("重新登录", new ReconnectClickListener(this))
                .setNegativeButton(app.loginInfo.userType == 0 ? "游客登录" : "注销",
                        new GuestLogoutListener(this)).create();
        reloginDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = (QLMobile) getApplication();
        context = this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A null token removes every callback and message of the handler, so none are processed
        // after destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        ToastHelper.dismissDialog();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper gets the results before the framework's own handling.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * closeProgress drops a showing dialog, so a fresh one is built. A dialog that exists but is
     * not showing is reused. The back key can cancel it.
     */
    public void showProgress()
    {
        closeProgress();
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.Theme_TransparentDialog);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setCancelable(true);
        }
        Logger.logInfoTag("BaseActivity", "showProgress--->" + toString());
        progressDialog.show();
    }

    /**
     * Acts only while the dialog is showing. Clearing the field makes the next showProgress build
     * a new dialog.
     */
    public void closeProgress()
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            Logger.logInfoTag("BaseActivity", "closeProgress--->" + toString());
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void refreshMarquee()
    {
        // Does nothing when the app holds no marquee view.
        IndexMarqueeView marqueeView = app.indexMarquee;
        if (marqueeView != null) {
            marqueeView.updateItemViews(app.indexQuotes);
        }
    }

    protected void showAlert(String text)
    {
        // Null or empty text is ignored. Otherwise a non-cancelable alert appears with one button
        // handled by BaseCancelClickListener.
        if (text == null || text.length() <= 0)
            return;
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("确定", new BaseCancelClickListener(this))
                .create().show();
    }

}
