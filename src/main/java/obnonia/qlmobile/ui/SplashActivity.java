/*
 * Startup screen. onCreate reads the splash delay from qlmobile.cfg, asks for storage and
 * phone-state permissions, and posts a message with what 10 to SplashHandler after that delay.
 * initLoginSession loads the saved profile; when productType is 257 it also fills the broker info
 * from the matching recent account, then sends a certify request with handler registered.
 * enterMainScreen opens IntroduceActivity after a version upgrade and MainTabHost otherwise. The
 * SMS path starts SMSActivity for a result, and login sends a phone-and-code login, keeping both
 * values in smsPhone and smsPassword.
 */
package obnonia.qlmobile.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.AccountItem;
import app.model.BrokerInfo;
import app.core.model.UserProfile;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PermissionHelper;
import obnonia.qlmobile.tools.Preferences;

public class SplashActivity extends BaseActivity {
    static final String TAG = "SplashActivity";

    private int startTag;
    private int openPriceAlarmTag = 0;

    private UserProfile loginInfo;
    View progressBar;
    private TextView progressText;
    AlertDialog noticeDialog;

    private int splashTime;

    boolean smsConfirmed = false;
    String smsPhone;
    String smsPassword;

    String notice;

    private ArrayList<AccountItem> recentAccounts = new ArrayList<AccountItem>();    
    
    /**
     * The saved user and password are loaded first; the recent-account lookup and the certify
     * request use them.
     */
    final void initLoginSession() {
        app.loadProfile(loginInfo);
        if (app.productType == 257) {
            openRecentAccountPreferences();
            loadRecentAccounts();
            // A matching saved account copies its broker and department names and codes into
            // app.brokerInfo, app.brokerInfoAlt and the login info.
            AccountItem item = findRecentAccount(loginInfo.user);
            if (item != null) { // 证明以前登陆过
                app.brokerInfo = new BrokerInfo();
                app.brokerInfo.name = item.brokerName;
                app.brokerInfo.code = item.brokerCode;

                app.brokerInfoAlt = new BrokerInfo();
                app.brokerInfoAlt.name = item.departmentName;
                app.brokerInfoAlt.code = item.departmentCode;

                app.loginInfo.brokerName = app.brokerInfo.name;
                app.loginInfo.secondBrokerName = app.brokerInfoAlt.name;
            }
        }
        // The handler is registered before sendCertify6, so it is in place when the request goes
        // out.
        app.setHqHandler(handler);   
        RequestSender.sendCertify6(app.hqNet, app.loginInfo, loginInfo.user, loginInfo.password);
        Logger.logDebug("deviceToken", app.loginInfo.deviceToken+"if");
        app.userId = app.userId = loginInfo.user;
        app.password = loginInfo.password;
    }

    /**
     * Compares app.getVersionCode with the versioncode saved under app_info, treating a missing
     * value as 1; saved 3 and current 4 returns true. productType 256 always returns false. A
     * non-numeric saved value makes Integer.valueOf throw NumberFormatException.
     */
    private boolean isNewVersion() {
        if (app.productType == 256)
            return false;
        int version_code_saved;
        Preferences pref = new Preferences(SplashActivity.this, "app_info");
        String tmp = pref.getString("versioncode");
        if (tmp == null || tmp.length() <= 0)
            tmp = "1";
        version_code_saved = Integer.valueOf(tmp);
        int version_code = app.getVersionCode();
        Logger.logInfoTag(TAG, "version_code_saved = " + version_code_saved + ", version_code = " + version_code);
        return (version_code > version_code_saved) ? true : false;
    }

    private static final String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE };

    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later the permissions are requested at runtime with request code
            // 1, and the result goes to SplashPermissionCallback. Older versions grant them at
            // install, so phone access is enabled and the device key is set directly.
            PermissionHelper.requestPermissions2(this, 1, permissions, new SplashPermissionCallback(this));
        } else {
            QLMobile.phoneEnabled = true;
            app.loginInfo.deviceKey = app.getDeviceToken();
        }
    }

    final void enterMainScreen() {
        if (isNewVersion()) {
            Intent intent = new Intent(context, IntroduceActivity.class);
            // notice must be non-null here because its length is read; it is passed on only when
            // non-empty. finish removes the splash from the back stack.
            if (notice.length() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("notice", notice);
                intent.putExtras(bundle);
            }
            SplashActivity.this.startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context,
                    MainTabHost.class);
            intent.putExtra("startTag", startTag);
            intent.putExtra("openpricealarmlistTag", openPriceAlarmTag);
            if (notice.length() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("notice", notice);
                intent.putExtras(bundle);
            }

            SplashActivity.this.startActivity(intent);
            finish();
        }
    }

    // 从本地获取最近登录过的账号信息
    int loadRecentAccounts() {
        recentAccounts.clear();
        Preferences pref = new Preferences(context, "recent_account_hq");
        String value = pref.getString("accounts");
        if (value == null)
            return 0;
        String[] accounts = value.split(",");
        int count = accounts.length;
        if (count == 0) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            int m = count - 1 - i;
            String a = accounts[m];
            // Each entry splits on dashes. productType 257 needs six fields, with the fourth and
            // sixth parsed as integers; other types use the first two.
            String[] bs = a.split("-");
            if (app.productType == 257) {
                AccountItem item = new AccountItem(bs[0], System_LoginActivity.savedPassword(bs[1]), bs[2], Integer.parseInt(bs[3]), bs[4], Integer.parseInt(bs[5]));
                recentAccounts.add(item);
            } else {
                AccountItem item = new AccountItem(bs[0], System_LoginActivity.savedPassword(bs[1]));
                recentAccounts.add(item);
            }
        }
        return count;
    }

    // 保存m_strPhone和m_strPwd到文件
    protected void saveSmsValue() {
        // Writes the phone and code under the sms preferences; loadSmsValue reads the same keys
        // back.
        Preferences pref = new Preferences(context, "sms");
        pref.putString("sms_phone", smsPhone);
        pref.putString("sms_password", smsPassword);

        Logger.logDebug(TAG, "saveSMSValue--->m_strPhone = " + smsPhone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, and that result finishes the splash and exits the
        // process. Result 2 starts the login session unless app.smsPending is set.
        switch (resultCode) {
        case -1:
            finish();
            System.exit( 0);
            break;

        case 2: // 短信操作成功
            smsConfirmed = true;
            if (!app.smsPending)
            {
                initLoginSession();
            }
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        startTag = getIntent().getIntExtra("startTag", 0);
        openPriceAlarmTag = app.getOpenPriceAlarmTag();
        Logger.logError(TAG, "onCreate--->openpricealarmlistTag = "+openPriceAlarmTag);
         
        Logger.logError("startTag", startTag+"splash");

        app = (QLMobile) this.getApplication();
        context = this;
        loginInfo = new UserProfile();
        
        checkPermissions();

        handler = new SplashHandler(this, this);// 构造Handler
        ConfigFile configFile = new ConfigFile();
        configFile.setFile(configFile.getFile(context, "qlmobile.cfg"));
        // The value is passed to sendMessageDelayed as milliseconds; 0 hides the splash image and
        // the message is sent at once.
        splashTime = configFile.getInt("splash", "time", 0); // 获取屏幕显示时间的参数值
        if (splashTime == 0)
            findViewById(R.id.splash).setVisibility(View.GONE); // 隐藏闪屏画面；
        progressBar = findViewById(R.id.progress_bar); // 找到ProgressBar
        progressText = (TextView) findViewById(R.id.progress_text);
        Message msg = Message.obtain();
        msg.what = 10;
        handler.sendMessageDelayed(msg, splashTime);// 延迟闪屏时间后发送消息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void openRecentAccountPreferences() {
        new Preferences(this, "recent_account_hq");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens an exit prompt that cannot be cancelled with Back, and returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.prompt_exit)// 设置对话框标题
                    .setIcon(android.R.drawable.ic_menu_help)// 设置对话框图标
                    .setCancelable(false) // 设置不允许按back快速取消(得到确定或取消后消失)
                    .setPositiveButton("确定",new SplashExitClickListener(this)).setNegativeButton("取消",new SplashCancelClickListener(this)).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    AccountItem findRecentAccount(String account) {
        for (AccountItem item : recentAccounts) {
            // Returns the first saved account with that name, or null if none matches.
            if (item.account.equals(account)) {
                return item;
            }
        }
        return null;
    }

    public void startSmsTrade() {
        Logger.logInfoTag(TAG, "changeToTradeSMS");
        // smsPending is cleared before SMSActivity opens, so a result of 2 starts the login
        // session in onActivityResult unless the flag is set again meanwhile.
        app.smsPending = false;
        Intent intent = new Intent(SplashActivity.this, SMSActivity.class);
        startActivityForResult(intent, 1);
    }

    // 得到文件中m_strPhone和m_strPwd的值
    protected void loadSmsValue() {
        Preferences pref = new Preferences(context, "sms");
        smsPhone = pref.getString("sms_phone");
        smsPassword = pref.getString("sms_password");
        Logger.logDebug(TAG, "getSMSValue--->m_strPhone = " + smsPhone);
    }

    // 手机和短信验证
    public void login(String mobile, String codeString) {
        // A null or empty phone or code ends the call without sending; otherwise both are kept in
        // the fields that saveSmsValue writes.
        if(mobile==null||"".equals(mobile)||codeString==null||"".equals(codeString))
        return;
        this.smsPhone = mobile;
        this.smsPassword = codeString;
        app.setHqHandler(handler);
        RequestSender.sendLogin20(app.hqNet, app.loginInfo, mobile, codeString);

    }
}
