/*
 * First step of the password sync flow: it shows fixed instructions and two buttons. onCreate
 * calls setupHook, initHandler, initListeners and initViews in that order, because initViews
 * attaches the listeners that initListeners creates. The handler is handed to the app on every
 * resume. Each handle method closes the progress indicator before showing its disconnect, timeout,
 * error or lock alert.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeDTKLActivity1 extends BaseActivity {
    public static final String TAG = "TradeDTKLActivity1";
    private Button commitButton;
    private Button resetButton;
    private View.OnClickListener resetListener;
    private View.OnClickListener commitListener;

    /**
     * The disconnect alert is not cancelable, so it closes only through confirm, which runs
     * DtklExitConfirmListener.
     */
    protected void handleDisconnect(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
        closeProgress();
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new DtklExitConfirmListener(this)).create().show();
    }

    protected void initViews() {
        ((ImageButton) findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new DtklFinishClickListener(this));
        // Buttons are looked up and wired only on the first call. initListeners must have run
        // already, or the buttons get null listeners.
        if (this.commitButton == null && this.resetButton == null) {
            this.commitButton = (Button) findViewById(R.id.button_commit);
            Button button = this.commitButton;
            // A layout without this button is tolerated; no listener is attached then.
            if (button != null) {
                button.setOnClickListener(this.commitListener);
            }
            this.resetButton = (Button) findViewById(R.id.button_reset);
            button = this.resetButton;
            if (button != null) {
                button.setOnClickListener(this.resetListener);
            }
        }
        ((TextView) findViewById(R.id.txt_msg)).setText("动态口令同步操作步骤：\r\n\tA、阅读步骤指导说明;\r\n\tB、进行口令同步;\r\n\r\n【令牌时间同步说明】\r\n1、动态令牌内有一个时钟，如果该钟与令牌系统的时间误差太大，超出动态令牌系统验证的误差范围，导致系统无法正确验证动态令牌密码，这时需要进行令牌时间同步操作。\r\n2、令牌时间同步操作需要验证动态令牌连续时间段内产生的两个密码令牌时间同步。\r\n\r\n【操作方法】\r\n先输入当前密码为第一个密码，待密码改变后（约一分钟），立即输入第二个令牌密码，然后点击同步按钮进行同步。");
    }

    protected void initListeners() {
        // Commit maps to DtklNextClickListener and reset to DtklCancelClickListener; initViews
        // reads both fields.
        this.commitListener = new DtklNextClickListener(this);
        this.resetListener = new DtklCancelClickListener(this);
    }

    protected void initHandler() {
        // Sets the handler field that onResume later passes to the app.
        this.handler = new TradeDTKLActivity1Handler(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_kltb1);
        this.app = (QLMobile) getApplication();
        this.context = this;
        ((TextView) findViewById(R.id.title)).setText("口令同步第一步");
        // Empty hook that a subclass can override; it runs before the handler and listeners exist.
        setupHook();
        initHandler();
        initListeners();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on each resume, so this screen's handler is the one the app holds when the
        // user comes back to this screen.
        this.app.setTradeHandler(this.handler);
    }

    protected void handleTimeout(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
        closeProgress();
        // Unlike the disconnect alert, this one can be cancelled, and then DtklExitDialogListener
        // does not run.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new DtklExitDialogListener(this)).create().show();
    }

    protected void handleError(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + ((String) msg.obj));
        closeProgress();
        // msg.obj must be a non-null String. Empty text shows no alert and is only logged as an
        // error.
        String err = (String) msg.obj;
        if (err.length() > 0) {
            DialogUtil.showAlert(this.context, "提示", err);
        } else {
            Logger.logError(TAG, "err.length()==" + err.length());
        }
    }

    protected void setupHook() {
    }

    protected void handleLock(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_LOCK");
        closeProgress();
        // The alert is built on the main tab host rather than this activity, so it belongs to that
        // activity's window.
        new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new DtklLogoutDialogListener(this)).create().show();
    }
}
