/*
 * Builds a trade settings screen from a configured menu list, turning each menu item into a
 * preference row, and handles clicks on those rows. The main click path opens a password-change
 * dialog whose fields and checks depend on the QLMobile.isShMarket flag and a numeric password
 * type. onCreate must call loadConfig before addMenuPreferences, because building rows reads the
 * menu and password configs that loadConfig fills. The lock timeout and per-order confirm settings
 * are copied into app fields and into the "trade_setting" shared preferences by
 * onSharedPreferenceChanged, which is registered only between onResume and onPause. A password
 * change runs from showChangePasswordDialog through validatePasswordInput to app.tradeSession, and
 * the handle...Message methods dismiss the progress and open dialogs before showing an outcome.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import trade.core.config.CustomerInfo;
import trade.core.config.TradeMenuItem;
import trade.core.config.TradePasswordConfig;

/**
 * Registers itself as the change listener for its own preference screen's shared preferences, so
 * settings changed on screen are copied into app state and into the "trade_setting" file.
 */
public class TradeSettingPreference extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Application object, set in onCreate; it holds the state this screen reads and writes, such
     * as orderStatuses, lockTimeout, passwordCommit, accountData and tradeSession.
     */
    QLMobile app;
    /**
     * Set to this in onCreate, and used as the context for the preferences built at runtime and
     * for toasts.
     */
    Context preferenceContext;

    /**
     * Created in the constructor, so it exists before onCreate; it is handed to app.tradeSession
     * just before each password request and also used by sendRefreshMessage.
     */
    Handler messageHandler;
    boolean passwordChanging = false;
    /**
     * Non-null only while a progress dialog is up; dismissProgressDialog resets it to null.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Shallow copy of the configured menu, filled by loadConfig and walked in order by
     * addMenuPreferences.
     */
    private ArrayList<TradeMenuItem> menuItems;
    /**
     * Loaded only when isShMarket is false and loginPasswordConfig only when it is true, so
     * exactly one of the two is non-null once loadConfig has found menu items.
     */
    private TradePasswordConfig tradePasswordConfig;
    CustomerInfo loginPasswordConfig;
    /**
     * Exists only if the menu contains id 2 or 3021; onSharedPreferenceChanged writes its summary.
     */
    private ListPreference timeoutPreference;
    private CheckBoxPreference passwordCommitPreference;
    /**
     * Stored timeout text shown as the list summary; in the non-isShMarket branch it has the "分钟"
     * suffix removed so it can also serve as the list value.
     */
    private String lockTimeout;
    
    /**
     * Label views are looked up only in the isShMarket branch of bindPasswordViews, where they are
     * hidden.
     */
    private TextView oldLoginPasswordLabel;
    private TextView newLoginPasswordLabel;
    private TextView confirmLoginPasswordLabel;
    /**
     * The six EditText fields are rebound by bindPasswordViews each time a change dialog is built,
     * and validatePasswordInput reads all six of them.
     */
    private EditText oldLoginPassword;
    private EditText newLoginPassword;
    private EditText confirmLoginPassword;

    private EditText oldTradePassword;
    EditText newTradePassword;
    private EditText confirmTradePassword;
    /**
     * Both dialogs may be null; closeAllDialogs relies on dismissDialog skipping null.
     */
    private Dialog changePasswordDialog;
    private Dialog resultDialog;

    public TradeSettingPreference() {
        // Passing this lets the handler reach the activity.
        messageHandler = new TradeSettingPreferenceHandler(this);
    }

    /**
     * Appends one row per menu item, in config order, to the "trade_setting_preference" screen.
     * Most ids get a fixed key that onPreferenceTreeClick dispatches on; an id with no case gets
     * its own number as key and has no click action there. With an empty menu, nothing is added.
     */
    private void addMenuPreferences() {
        // The screen comes from R.xml.trade_setting, which onCreate loads first; if that key were
        // missing, findPreference would return null and the next line would throw.
        PreferenceScreen trade_setting_prefScreen = (PreferenceScreen) findPreference("trade_setting_preference");
        trade_setting_prefScreen.setOrderingAsAdded(true);

        for (int i = 0; i < this.menuItems.size(); i++) {
            TradeMenuItem menu = this.menuItems.get(i);

            // Menu id 4 never gets a row.
            if (menu.id == 4) {
                continue;
            } else {
                // Ids 120 and 3020 share one key, so if both appear, two rows open the same
                // password flow.
                if ((menu.id == 120)
                        || (menu.id == 3020)) {
                    Preference preference = new Preference(this.preferenceContext);
                    preference.setKey("change_password_preference");
                    preference.setTitle(menu.title);
                    trade_setting_prefScreen.addPreference(preference);
                } else if (menu.id == 3) {
                    Preference preference = new Preference(this.preferenceContext);
                    preference.setKey("relogin_preference");
                    preference.setTitle(menu.title);
                    trade_setting_prefScreen.addPreference(preference);
                } else if ((menu.id == 2) || (menu.id == 3021)) {
                    this.timeoutPreference = new ListPreference(this.preferenceContext);
                    this.timeoutPreference.setKey("list_trade_setting_lock_password_timeout");
                    this.timeoutPreference.setTitle("交易锁定时间选择");
                    trade_setting_prefScreen.addPreference(this.timeoutPreference);

                    // Built only when settingWtmmqr is 0. Otherwise the field stays null, and
                    // the null check further down relies on that.
                    if (app.settingWtmmqr == 0) {
                        this.passwordCommitPreference = new CheckBoxPreference(this.preferenceContext);
                        this.passwordCommitPreference.setKey("checkbox_trade_setting_password_commit");
                        this.passwordCommitPreference.setTitle("每笔委托密码确认");
                        trade_setting_prefScreen.addPreference(this.passwordCommitPreference);
                    }

                    // The branch must match the one taken in loadConfig, since only that branch's
                    // config was loaded and the other is null.
                    if (QLMobile.isShMarket) {
                        CharSequence[] entries = this.loginPasswordConfig.timeout.optionNames
                                .toArray(new CharSequence[this.loginPasswordConfig.timeout.optionNames.size()]);
                        this.timeoutPreference.setEntries(entries);
                        CharSequence[] entryValues = this.loginPasswordConfig.timeout.optionValues
                                .toArray(new CharSequence[this.loginPasswordConfig.timeout.optionValues.size()]);
                        this.timeoutPreference.setEntryValues(entryValues);
                        this.timeoutPreference.setDefaultValue(this.loginPasswordConfig.timeout.defaultValue);

                        // The value is read straight from the "trade_setting" file because
                        // setDefaultValue does not store anything; when nothing is stored, the
                        // config default is used.
                        this.lockTimeout = getSharedPreferences("trade_setting", Context.MODE_PRIVATE).getString(
                                "list_trade_setting_lock_password_timeout",
                                this.loginPasswordConfig.timeout.defaultValue);
                        this.timeoutPreference.setSummary(this.lockTimeout);
                    } else {
                        CharSequence[] entries = this.tradePasswordConfig.timeout.optionNames
                                .toArray(new CharSequence[this.tradePasswordConfig.timeout.optionNames.size()]);
                        this.timeoutPreference.setEntries(entries);
                        CharSequence[] entryValues = this.tradePasswordConfig.timeout.optionValues
                                .toArray(new CharSequence[this.tradePasswordConfig.timeout.optionValues.size()]);
                        this.timeoutPreference.setEntryValues(entryValues);
                        this.timeoutPreference.setDefaultValue(this.tradePasswordConfig.timeout.defaultValue);

                        this.lockTimeout = getSharedPreferences("trade_setting", Context.MODE_PRIVATE).getString(
                                "list_trade_setting_lock_password_timeout",
                                this.tradePasswordConfig.timeout.defaultValue);
                        // For example, a stored "10分钟" becomes "10", the summary shows "10分钟", and
                        // setValue("10") selects the entry whose value is "10".
                        this.lockTimeout = this.lockTimeout.replace("分钟", "");
                        this.timeoutPreference.setSummary(this.lockTimeout + "分钟");

                        this.timeoutPreference.setValue(this.lockTimeout);
                    }
                    // Null when settingWtmmqr is not 0. When the setting was never stored, the box
                    // defaults to checked.
                    if (this.passwordCommitPreference != null) {
                        boolean passwordCommit = getSharedPreferences("trade_setting", Context.MODE_PRIVATE).getBoolean(
                                "checkbox_trade_setting_password_commit", true);
                        this.passwordCommitPreference.setChecked(passwordCommit);
                    }
                    Logger.logInfo("TradeSettingPreference", "time_lock = " + this.lockTimeout
                            + ", password_commit = " + this.passwordCommitPreference);
                } else if (menu.id == 121) {
                    Preference preference = new Preference(this.preferenceContext);
                    preference.setKey("tszl_sqqx_preference");
                    preference.setTitle(menu.title);
                    trade_setting_prefScreen.addPreference(preference);
                } else if (menu.id == 122) {
                    Preference preference = new Preference(this.preferenceContext);
                    preference.setKey("tszl_xgkhxx_preference");
                    preference.setTitle(menu.title);
                    trade_setting_prefScreen.addPreference(preference);
                } else if (menu.id == 123) {
                    Preference preference = new Preference(this.preferenceContext);
                    preference.setKey("login_cxhxxx_preference");
                    preference.setTitle(menu.title);
                    trade_setting_prefScreen.addPreference(preference);
                } else if (menu.id == 124) {
                    Preference preference = new Preference(this.preferenceContext);
                    preference.setKey("login_ylxxxg_preference");
                    preference.setTitle(menu.title);
                    trade_setting_prefScreen.addPreference(preference);
                } else {
                    Preference preference = new Preference(this.preferenceContext);
                    preference.setKey(String.valueOf(menu.id));
                    preference.setTitle(menu.title);
                    trade_setting_prefScreen.addPreference(preference);
                }
            }
        }
    }

    /**
     * With exactly one order status, its status and flag pick the dialog type directly: status 2
     * gives type 0 (both passwords), status 1 with flag 0 gives type 2 (trade only), and status 1
     * with flag 1 gives type 1 (login only); any other pair shows nothing. With several statuses,
     * their texts are offered in a chooser, and an empty list shows nothing. app.orderStatuses is
     * filled only by the non-isShMarket branch of loadConfig.
     */
    private void showPasswordTypeDialog() {
        if (app.orderStatuses.size() == 1) {
            int type = app.orderStatuses.get(0).status;
            int subType = app.orderStatuses.get(0).flag;
            if (type == 2) {
                showChangePasswordDialog(0);
            } else if (type == 1) {
                if (subType == 0) {
                    showChangePasswordDialog(2);
                } else if (subType == 1) {
                    showChangePasswordDialog(1);
                }
            }
        } else if (app.orderStatuses.size() > 0) {
            String[] array = new String[app.orderStatuses.size()];
            for (int i = 0; i < app.orderStatuses.size(); i++) {
                array[i] = app.orderStatuses.get(i).text;
            }

            new AlertDialog.Builder(this).setTitle("选择修改密码类型")
                    .setSingleChoiceItems(array, -1, new TradeSettingOptionListener(this)).setNegativeButton("取消", null).show();
        }
    }

    private void showProgressDialog() {
        // Indeterminate and cancelable. It is kept in a field so the message handlers can close
        // it.
        progressDialog = ProgressDialog.show(this, "", "请稍侯……", true, true);
    }

    /**
     * Order matters here: the XML must be loaded before findPreference runs, the activity is
     * published on app.tradeSettingPreference for other code, and the configs are loaded before
     * the rows are built.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (QLMobile) getApplication();
        addPreferencesFromResource(R.xml.trade_setting); //定义选项界面

        app.tradeSettingPreference = this;
        preferenceContext = this;

        loadConfig();
        addMenuPreferences();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so setting changes are handled only while this
        // screen is in the foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

    }

    /**
     * Dispatches on the clicked row's key and always ends by calling super. The change-password
     * row opens a chooser built from loginPasswordConfig.categoryNames when isShMarket is true,
     * and otherwise runs the order-status logic in showPasswordTypeDialog.
     */
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if (key.equals("change_password_preference")) {
            if (QLMobile.isShMarket) {
                String[] array = new String[loginPasswordConfig.categoryNames.size()];
                for (int i = 0; i < loginPasswordConfig.categoryNames.size(); i++) {
                    array[i] = loginPasswordConfig.categoryNames.get(i);
                }
                new AlertDialog.Builder(this).setTitle("选择修改密码类型").setSingleChoiceItems(array, -1, new TradeSettingChoiceListener(this))
                        .setNegativeButton("取消", null).show();
            } else {
                showPasswordTypeDialog();
            }
        } else if (key.equals("lock_password_preference")) {
        } else if (key.equals("relogin_preference")) {
            // Sets the changed flag, switches the main tab host to its login view, and closes this
            // screen.
            app.tradeSettingChanged = true;
            app.mainTabHost.changeToLoginView();

            finish();
        } else if (key.equals("checkbox_trade_setting_password_commit")) {
            // Only sets the flag; the new value is copied to storage in onSharedPreferenceChanged.
            app.tradeSettingChanged = true;
        } else if (key.equals("list_trade_setting_lock_password_timeout")) {
        } else if (key.equals("tszl_sqqx_preference")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, TradeTSActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (key.equals("tszl_xgkhxx_preference")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, TradePersonalInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (key.equals("login_cxhxxx_preference")) {
            // Shows the last-login details held in app.accountData.
            LoginInfoDialog instance = LoginInfoDialog.getInstance(app, this);
            instance.showLoginInfo(this, this.app.accountData.accountId, this.app.accountData.customerName,
                    this.app.accountData.lastLoginDate, this.app.accountData.lastLoginTime,
                    this.app.accountData.lastLoginIp, this.app.accountData.lastLoginMac, true);
        } else if (key.equals("login_ylxxxg_preference")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, TradeYLXXXGActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    protected void onResume() {
        super.onResume();

        // The listener is registered before the possible dialog, and unregistered in onPause.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // A flag of 1 opens the change dialog at once: isShMarket uses type 0 directly, while
        // other setups choose the type from the order statuses. The flag is reset to 0 so the
        // prompt appears only once for each time it is set.
        if (app.accountData.changePasswordFlag == 1) {
            if (QLMobile.isShMarket) {
                showChangePasswordDialog(0);
            } else {
                showPasswordTypeDialog();
            }
            app.accountData.changePasswordFlag = 0;
        }
    }

    /**
     * Fires for writes to the screen's own shared preferences. Each handled key is copied into an
     * app field and into the separate "trade_setting" file, which is the one addMenuPreferences
     * reads the next time the screen is built.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("list_trade_setting_lock_password_timeout")) {
            // The stored value must be a decimal integer string, or Integer.valueOf throws. For
            // example, "10" sets app.lockTimeout to 10 and the summary to "10分钟"; a missing value
            // falls back to "5".
            String selected = sharedPreferences.getString(key, "5");
            SharedPreferences.Editor prefEdit;
            app.lockTimeout = Integer.valueOf(Integer.valueOf(selected).intValue());
            Logger.logInfo("TradeSettingPreference", "onSharedPreferenceChanged : Timeout = " + app.lockTimeout);
            prefEdit = getSharedPreferences("trade_setting", Context.MODE_PRIVATE).edit();
            prefEdit.putString("list_trade_setting_lock_password_timeout", selected);
            prefEdit.commit();

            // Assumes the timeout row was built; this key is written only by that row's list.
            this.timeoutPreference.setSummary(selected + "分钟");
        } else if (key.equals("checkbox_trade_setting_password_commit")) {
            // A missing value is treated as true, which matches the default used when the checkbox
            // is built.
            app.passwordCommit = sharedPreferences.getBoolean("checkbox_trade_setting_password_commit", true);
            Logger.logInfo("TradeSettingPreference", "onSharedPreferenceChanged : password_commit = " + app.passwordCommit);
            SharedPreferences.Editor prefEdit = getSharedPreferences("trade_setting", Context.MODE_PRIVATE).edit();
            prefEdit.putBoolean("checkbox_trade_setting_password_commit", app.passwordCommit);
            prefEdit.commit();
        }
    }

    /**
     * The null check plus reset means repeated calls, for example from several handlers in a row,
     * do nothing after the first.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Loads the "s_设置" menu, then only the password config matching isShMarket. When the menu is
     * empty, neither config is loaded and only an error is logged, so addMenuPreferences adds no
     * rows and the config fields stay null.
     */
    private void loadConfig() {
        String menuName = "s_设置";

        // ArrayList.clone is a shallow copy, so the list can be changed without changing the
        // config's list, but the items are shared.
        this.menuItems = ((ArrayList<TradeMenuItem>) app.tradeConfig.loadMenu(menuName).clone());
        if (this.menuItems.size() > 0) {
            if (QLMobile.isShMarket) {
                this.loginPasswordConfig = app.tradeConfig.loadPasswordInfo();
                
            } else {
                tradePasswordConfig = app.tradeConfig.loadTradePwdInfo();
                // The order statuses read by showPasswordTypeDialog come from this shallow copy of
                // pwdSettings.items.
                app.orderStatuses = ((ArrayList)tradePasswordConfig.pwdSettings.items.clone()); //复制一份数据
            }
        } else {
            Logger.logError("TradeSettingPreference", "initConfig--->m_list_tag_Trade_MenuItem.size()<=0");
        }
    }

    /**
     * 修改密码对话框
     */
    void showChangePasswordDialog(int type) {
        // A fresh layout is inflated for every dialog and the fields are rebound to it, so
        // validation reads this dialog's inputs and not an earlier one's.
        View contentView = View.inflate(this, R.layout.trade_setting_changepassword, null);
        bindPasswordViews(type, contentView);
        this.changePasswordDialog = new AlertDialog.Builder(this).setView(contentView).setTitle("密码修改")
                .setPositiveButton("确定", new TradeSettingDismissFlagListener(this))
                .setNegativeButton("取消", new TradeSettingEmptyListener(this)).create();
        // The dismiss listener is given the same type that shaped the fields.
        this.changePasswordDialog.setOnDismissListener(new TradeSettingDismissListener(this, type));
        this.changePasswordDialog.show();
    }

    /**
     * With isShMarket, every login field and label is hidden and the three trade rows are retitled
     * from fundPassword when type is 2, or from tradePassword otherwise. Without it, rows are
     * hidden according to type. A null view returns early and leaves the fields bound to the
     * previous dialog.
     */
    private void bindPasswordViews(int type, View contentView) {
        if(null == contentView) {
            return;
        }
        oldLoginPassword = (EditText) contentView.findViewById(R.id.old_password_login);
        newLoginPassword = (EditText) contentView.findViewById(R.id.new_password_login);
        confirmLoginPassword = (EditText) contentView.findViewById(R.id.confirm_password_login);

        oldTradePassword = (EditText) contentView.findViewById(R.id.old_password_trade);
        newTradePassword = (EditText) contentView.findViewById(R.id.new_password_trade);
        confirmTradePassword = (EditText) contentView.findViewById(R.id.confirm_password_trade);
        if (QLMobile.isShMarket) {
            oldLoginPassword.setVisibility(View.GONE);
            newLoginPassword.setVisibility(View.GONE);
            confirmLoginPassword.setVisibility(View.GONE);

            oldLoginPasswordLabel = (TextView) contentView.findViewById(R.id.old_password_text);
            newLoginPasswordLabel = (TextView) contentView.findViewById(R.id.new_password_text);
            confirmLoginPasswordLabel = (TextView) contentView.findViewById(R.id.confirm_password_text);
            oldLoginPasswordLabel.setVisibility(View.GONE);
            newLoginPasswordLabel.setVisibility(View.GONE);
            confirmLoginPasswordLabel.setVisibility(View.GONE);

            TextView oldTradePassword2 = (TextView) contentView.findViewById(R.id.old_password_trade_text);
            TextView newTradePassword2 = (TextView) contentView.findViewById(R.id.new_password_trade_text);
            TextView confirmTradePassword2 = (TextView) contentView.findViewById(R.id.confirm_password_trade_text);

            if (type == 2) {
                oldTradePassword2.setText(this.loginPasswordConfig.fundPassword.oldTitle);
                newTradePassword2.setText(this.loginPasswordConfig.fundPassword.newTitle);
                confirmTradePassword2.setText(this.loginPasswordConfig.fundPassword.confirmTitle);

                oldTradePassword.setHint(this.loginPasswordConfig.fundPassword.oldHint);

                newTradePassword.setHint(this.loginPasswordConfig.fundPassword.newHint);
                confirmTradePassword.setHint(this.loginPasswordConfig.fundPassword.confirmHint);

            } else {
                oldTradePassword2.setText(this.loginPasswordConfig.tradePassword.oldTitle);
                newTradePassword2.setText(this.loginPasswordConfig.tradePassword.newTitle);
                confirmTradePassword2.setText(this.loginPasswordConfig.tradePassword.confirmTitle);

                oldTradePassword.setHint(this.loginPasswordConfig.tradePassword.oldHint);

                newTradePassword.setHint(this.loginPasswordConfig.tradePassword.newHint);
                confirmTradePassword.setHint(this.loginPasswordConfig.tradePassword.confirmHint);
            }
        } else {
             TextView oldLoginPasswordLabel2 = (TextView) contentView.findViewById(R.id.old_password_text);
             TextView newLoginPasswordLabel2 = (TextView) contentView.findViewById(R.id.new_password_text);
             TextView confirmLoginPasswordLabel2 = (TextView) contentView.findViewById(R.id.confirm_password_text);
             TextView oldTradePasswordLabel = (TextView) contentView.findViewById(R.id.old_password_trade_text);
             TextView newTradePasswordLabel = (TextView) contentView.findViewById(R.id.new_password_trade_text);
             TextView confirmTradePasswordLabel = (TextView) contentView.findViewById(R.id.confirm_password_trade_text);

             // 1: login password only, 2: trade password only, otherwise both
             if (1 == type) {
                 oldTradePasswordLabel.setVisibility(View.GONE);
                 newTradePasswordLabel.setVisibility(View.GONE);
                 confirmTradePasswordLabel.setVisibility(View.GONE);
                 oldTradePassword.setVisibility(View.GONE);
                 newTradePassword.setVisibility(View.GONE);
                 confirmTradePassword.setVisibility(View.GONE);
             } else if (2 == type) {
                 oldLoginPasswordLabel2.setVisibility(View.GONE);
                 newLoginPasswordLabel2.setVisibility(View.GONE);
                 confirmLoginPasswordLabel2.setVisibility(View.GONE);
                 oldLoginPassword.setVisibility(View.GONE);
                 newLoginPassword.setVisibility(View.GONE);
                 confirmLoginPassword.setVisibility(View.GONE);
             }
             
        }
    }

    /**
     * After clearing every dialog, an alert appears only when the main tab host's curMenuId is 6
     * or 7, and the screen is closed right after showing it; for other menus, only the cleanup
     * happens.
     */
    protected void handleTimeoutMessage(Message msg) {
        Logger.logInfo("TradeSettingPreference", "proc_MSG_TIMEOUT");
        dismissProgressDialog();
        closeAllDialogs();
        if ((app.mainTabHost.curMenuId == 6) || (app.mainTabHost.curMenuId == 7)) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.trade_timeout_title)
                    .setMessage(R.string.trade_timeout_msg)
                    .setPositiveButton("确定", new SettingPreferenceClickListener(this)).create();
            dialog.show();

            finish();
        }
    }

    /**
     * The success dialog cannot be dismissed by the back key or by an outside touch, so only its
     * button closes it.
     */
    protected void handlePasswordChangedMessage(Message msg) {
        dismissProgressDialog();
        closeAllDialogs();
        resultDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("密码修改成功！")
                .setPositiveButton("确定", new TradeSettingSaveListener(this)).create();
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    /**
     * When isNotTradeMenu is true, it only clears the dialogs and shows no lock alert.
     */
    protected void handleLockMessage(Message msg) {
        Logger.logInfo("TradeSettingPreference", "proc_MSG_LOCK");
        dismissProgressDialog();
        closeAllDialogs();
        if (app.mainTabHost.isNotTradeMenu()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg)
                .setPositiveButton("确定", new SettingPreferenceClickListenerTwo(this)).create();
        dialog.show();
    }

    void sendRefreshMessage() {
        // Posts to this activity's own handler with what 212, both args 0 and an Integer 0 as obj.
        Message msg = messageHandler.obtainMessage(212, 0, 0, Integer.valueOf(0));
        messageHandler.sendMessage(msg);
    }

    /**
     * 判断输入的密码
     */
    boolean validatePasswordInput(int type) {
        // All six fields are read regardless of type, including hidden ones. A failed check shows
        // a toast and returns false without sending anything. True means only that a request was
        // sent, not that the password changed.
        String oldLogin = oldLoginPassword.getText().toString();
        String newLogin = newLoginPassword.getText().toString();
        String confirmLogin = confirmLoginPassword.getText().toString();

        String oldTrade = oldTradePassword.getText().toString();
        String newTrade = newTradePassword.getText().toString();
        String confirmTrade = confirmTradePassword.getText().toString();

        // With isShMarket, only the three trade fields are checked, matching the fields
        // bindPasswordViews leaves visible.
        if (QLMobile.isShMarket) {
            if ((oldTrade.length() == 0) || (newTrade.length() == 0) 
                    || (confirmTrade.length() == 0)) {
                ToastHelper.showToast(this.preferenceContext, "请输入密码！");
                return false;
            }
            // compareTo is 0 only for identical strings, so this is an exact, case-sensitive
            // match.
            if (newTrade.compareTo(confirmTrade) != 0) {
                ToastHelper.showToast(this.preferenceContext, "确认密码与新密码不一致,请重新输入！");
                return false;
            }
        } else {
            
            if (1 == type) {
                if ((oldLogin.length() == 0) || (newLogin.length() == 0) 
                        || (confirmLogin.length() == 0)) {
                    ToastHelper.showToast(this.preferenceContext, "请输入密码！");
                    return false;
                }
                if (newLogin.compareTo(confirmLogin) != 0) {
                    ToastHelper.showToast(this.preferenceContext, "确认密码与新密码不一致,请重新输入！");
                    return false;
                }
            } else if (2 == type) {
                if ((oldTrade.length() == 0) || (newTrade.length() == 0) 
                        || (confirmTrade.length() == 0)) {
                    ToastHelper.showToast(this.preferenceContext, "请输入密码！");
                    return false;
                }
                if (newTrade.compareTo(confirmTrade) != 0) {
                    ToastHelper.showToast(this.preferenceContext, "确认密码与新密码不一致,请重新输入！");
                    return false;
                }
            } else {
                if ((oldLogin.length() == 0) || (newLogin.length() == 0) 
                        || (confirmLogin.length() == 0) || (oldTrade.length() == 0) 
                        || (newTrade.length() == 0) || (confirmTrade.length() == 0)) {
                    ToastHelper.showToast(this.preferenceContext, "请输入密码！");
                    return false;
                }
                if (newLogin.compareTo(confirmLogin) != 0) {
                    ToastHelper.showToast(this.preferenceContext, "确认密码与新密码不一致,请重新输入！");
                    return false;
                }
                if (newTrade.compareTo(confirmTrade) != 0) {
                    ToastHelper.showToast(this.preferenceContext, "确认密码与新密码不一致,请重新输入！");
                    return false;
                }
            }
        }

        // The progress dialog and the handler are set up before the request goes out; the message
        // handlers later close the dialog.
        showProgressDialog();
        app.tradeSession.setHandler(this.messageHandler);

        // With isShMarket, the request goes through queryTransferRecord with the old and new trade
        // passwords. Otherwise, type 1 sends sendBasicRequest with (1, 1), type 2 with (1, 0) and
        // any other type with (2, 0), passing all four password strings each time.
        if (QLMobile.isShMarket) {
            app.tradeSession.queryTransferRecord(oldTrade, newTrade, 1);
        } else {
            if (1 == type)
                app.tradeSession.sendBasicRequest(1, 1, oldLogin, newLogin, oldTrade, newTrade);
            else if (2 == type)
                app.tradeSession.sendBasicRequest(1, 0, oldLogin, newLogin, oldTrade, newTrade);
            else
                app.tradeSession.sendBasicRequest(2, 0, oldLogin, newLogin, oldTrade, newTrade);
        }
        return true;
    }


    /**
     * Same cleanup as the other handlers; returns early when isNotTradeMenu is true. Otherwise it
     * shows a non-cancelable alert and closes the screen at once.
     */
    protected void handleDisconnectMessage(Message msg) {
        Logger.logInfo("TradeSettingPreference", "proc_MSG_DISCONNECT");
        dismissProgressDialog();
        closeAllDialogs();
        if (app.mainTabHost.isNotTradeMenu()) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg)
                .setCancelable(false).setPositiveButton("确定", new PreferenceResetDialogListener(this)).create();
        dialog.show();

        finish();
    }

    /**
     * Called by every message handler before it shows its own dialog, so an open change or result
     * dialog never stays behind a new one.
     */
    protected void closeAllDialogs() {
        Logger.logInfo("TradeSettingPreference", "closeAllDlg");
        dismissDialog(this.changePasswordDialog);
        dismissDialog(this.resultDialog);
    }

    /**
     * Skips null and hidden dialogs. Cancel also dismisses, so the change dialog's dismiss
     * listener runs when this closes it.
     */
    protected void dismissDialog(Dialog dlg) {
        if (dlg != null && dlg.isShowing()) {
            dlg.cancel();
            dlg.dismiss();
        }
    }

}
