/*
 * Second step of the password sync flow. It collects a user id, an account type, a fund account
 * and two passwords, then sends them through the app's trade session with sendRequest205. onCreate
 * loads the login display flags and then builds the handler, listeners and views in that order.
 * initViews prefills the user id, picks a default account type and fund entry when the app has at
 * most one of each, and fills two spinners. sendRequest checks the inputs, shows progress and
 * routes replies to this screen's handler, whose callbacks close progress and alert on disconnect,
 * timeout, error or lock.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import trade.core.config.LoginInfo;
import app.model.AccountEntry;
import trade.request.ConfigBuilder;
import trade.request.ConfigEntry;
import trade.request.TradeLoginSettings;
import trade.request.AccountPropertyInfo;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeDTKLActivity2 extends BaseActivity {
    public static final String TAG = "TradeDTKLActivity2";
    EditText userEdit;
    EditText password1Edit;
    EditText password2Edit;
    private ArrayList<AccountEntry> sessionItems = new ArrayList();
    private Spinner accountSpinner;
    private Spinner fundSpinner;
    private Button commitButton;
    private Button resetButton;
    private View.OnClickListener resetListener;
    private View.OnClickListener commitListener;
    /**
     * Preset in initViews only when the app has zero or one account properties; with more it stays
     * null unless something else assigns it.
     */
    AccountPropertyInfo selectedAccount;
    /**
     * Preset in initViews only when the app has zero or one config entries; with more it stays
     * null unless something else assigns it.
     */
    ConfigEntry selectedFund;
    private int selectedIndex = -1;
    /**
     * Login display flags: showAccountType and showAccountProperty decide whether the account type
     * row and the fund row are shown.
     */
    private LoginInfo layoutFlags;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_kltb2);
        this.app = (QLMobile) getApplication();
        this.context = this;
        ((TextView) findViewById(R.id.title)).setText("口令同步第二步");
        // Must run before initViews, which reads layoutFlags.
        loadConfig();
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
        this.app.setTradeHandler(this.handler);
    }

    protected void loadConfig() {
        this.layoutFlags = this.app.tradeConfig.loadLoginInfo();
    }

    protected void initViews() {
        ((ImageButton) findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new DtklFinishListener(this));
        // Buttons are looked up and wired only on the first call, so initListeners has to run
        // first.
        if (this.commitButton == null && this.resetButton == null) {
            this.commitButton = (Button) findViewById(R.id.button_commit);
            Button button = this.commitButton;
            if (button != null) {
                button.setOnClickListener(this.commitListener);
            }
            this.resetButton = (Button) findViewById(R.id.button_reset);
            button = this.resetButton;
            if (button != null) {
                button.setOnClickListener(this.resetListener);
            }
        }
        // Login settings built from app state; only userId is used here, to prefill the user
        // field.
        TradeLoginSettings ls = ConfigBuilder.buildSettings(this.app);
        this.userEdit = (EditText) findViewById(R.id.edit_user);
        this.userEdit.setText(ls.userId);
        this.password1Edit = (EditText) findViewById(R.id.edit_password1);
        this.password2Edit = (EditText) findViewById(R.id.edit_password2);
        View layout_1 = findViewById(R.id.layout_1);
        // With exactly one account property it is preselected, and with none a default built from
        // "普通账号,0" is used. With two or more, selectedAccount is left as it was.
        if (this.app.accountProperties.size() <= 1) {
            if (this.app.accountProperties.size() == 1) {
                this.selectedAccount = this.app.accountProperties.get(0);
            } else {
                this.selectedAccount = new AccountPropertyInfo("普通账号,0");
            }
        }
        View layout_2 = findViewById(R.id.layout_2);
        // Same rule for fund entries: one entry is preselected, and none falls back to a default
        // built from "资金账号,1,0".
        if (this.app.configEntries.size() <= 1) {
            if (this.app.configEntries.size() == 1) {
                this.selectedFund = this.app.configEntries.get(0);
            } else {
                this.selectedFund = new ConfigEntry("资金账号,1,0");
            }
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden row takes no space in the layout.
        layout_1.setVisibility(this.layoutFlags.showAccountType ? 0 : 8);
        layout_2.setVisibility(this.layoutFlags.showAccountProperty ? 0 : 8);
        // Labels are each account property's name in list order, so a spinner position equals the
        // index in app.accountProperties.
        List arrayList = new ArrayList();
        Iterator it = this.app.accountProperties.iterator();
        while (it.hasNext()) {
            arrayList.add(((AccountPropertyInfo) it.next()).name);
        }
        // The adapter is created only when the spinner is first found; a later initViews call
        // keeps the old adapter and its labels.
        if (this.accountSpinner == null) {
            this.accountSpinner = (Spinner) findViewById(R.id.spinner_1);
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.accountSpinner.setAdapter(arrayAdapter);
            this.accountSpinner.setOnItemSelectedListener(new DtklAccountSpinnerListener(this));
        }
        // Fund labels follow app.configEntries order in the same way.
        arrayList = new ArrayList();
        it = this.app.configEntries.iterator();
        while (it.hasNext()) {
            arrayList.add(((ConfigEntry) it.next()).name);
        }
        if (this.fundSpinner == null) {
            this.fundSpinner = (Spinner) findViewById(R.id.spinner_2);
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.fundSpinner.setAdapter(arrayAdapter);
            this.fundSpinner.setOnItemSelectedListener(new DtklTypeSpinnerListener(this));
        }
    }

    protected void initListeners() {
        // Commit runs DtklLoginClickListener and reset runs DtklCloseListener.
        this.commitListener = new DtklLoginClickListener(this);
        this.resetListener = new DtklCloseListener(this);
    }

    protected void initHandler() {
        this.handler = new TradeDTKLHandler(this, this);
    }

    protected void handleDisconnect(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
        closeProgress();
        // Not cancelable, so only confirm, through DtklExitListenerTwo, closes it.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new DtklExitListenerTwo(this)).create().show();
    }

    protected void handleTimeout(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
        closeProgress();
        // Cancelable, so dismissing it skips DtklExitListenerOne.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new DtklExitListenerOne(this)).create().show();
    }

    protected void handleError(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + ((String) msg.obj));
        closeProgress();
        // msg.obj must be a non-null String; empty text is logged instead of shown.
        String err = (String) msg.obj;
        if (err.length() > 0) {
            DialogUtil.showAlert(this.context, "提示", err);
        } else {
            Logger.logError(TAG, "err.length()==" + err.length());
        }
    }

    protected void handleLock(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_LOCK");
        closeProgress();
        // Built on the main tab host, so the alert belongs to that activity's window.
        new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new DtklExitListenerThree(this)).create().show();
    }

    /**
     * All arguments must be non-null. Fields are checked in order (fund account, first password,
     * second password), and only the first empty one is reported. Example: accounts "123" with an
     * empty dpwd shows only the first-password prompt. Only when all three are filled does it show
     * progress and send; ip is not checked.
     */
    final void sendRequest(int cmd, int len, int accountType, String accounts, String ip, String dpwd, String opwd) {
        if (accounts.length() < 1) {
            ToastHelper.showDialog(this.context, "资金账号不能为空！");
        } else if (dpwd.length() < 1) {
            ToastHelper.showDialog(this.context, "口令1不能为空！");
        } else if (opwd.length() < 1) {
            ToastHelper.showDialog(this.context, "口令2不能为空！");
        } else {
            showProgress();
            // The three secrets are logged as *** and ip is not logged; the other arguments,
            // including the account, are logged as they are.
            Logger.logDebug(TAG, "sendRequest_205--->type = " + cmd + ", att = " + len + ", market = " + accountType + ", account = " + accounts + ", password = ***, kl1 = ***, kl2 = ***");
            // The handler is set on the session before sending, so the reply comes back to this
            // screen.
            this.app.tradeSession.setHandler(this.handler);
            this.app.tradeSession.sendRequest205(cmd, len, accountType, accounts, ip, dpwd, opwd);
        }
    }
}
