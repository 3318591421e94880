/*
 * Runs the account screen: it shows who is logged in, lets the user log in or out, and keeps up to
 * ten recent accounts in the "recent_account_hq" preferences. onCreate loads the remember-password
 * flag and the saved list before building the views, because initViews fills the user and password
 * fields from them. Listeners must exist before initViews attaches them. Login and logout register
 * this screen's handler with the app and then send requests through RequestSender, so the replies
 * reach SystemLoginHandler. When productType is 257, each saved entry also carries a broker and a
 * department, chosen on other screens and returned through onActivityResult.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.AccountItem;
import app.model.BrokerInfo;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.tools.ToastHelper;

public class System_LoginActivity extends BaseActivity {
	public static final String TAG = System_LoginActivity.class.getSimpleName();
	
	AlertDialog tipDialog;
	private AlertDialog noticeDialog;
	public AlertDialog logoutDialog;
	String noticeText;
	
	TextView statusText;
	Button logoutButton;
	EditText userEdit;
	EditText passwordEdit;
	Button remindButton;
	private Button loginButton;
	private Button retrieveButton;
	Button sellerButton;
	Button departmentButton;
	String account;
	String password;
	/**
	 * Static, so every instance of this screen shares the flag; it starts true and
	 * loadRememberPassword then replaces it with the stored value, which also defaults to true.
	 */
	static boolean rememberPassword = true;
	/**
	 * Filled by loadRecentAccounts newest first, so lookups that return the first match find the
	 * most recently saved entry for an account.
	 */
	ArrayList<AccountItem> recentAccounts = new ArrayList<AccountItem>();
	int selectedIndex = -1;
	
	private View.OnClickListener spinnerListener;
	private View.OnClickListener retrieveListener;
	private View.OnClickListener logoutListener;
	private View.OnClickListener recentListener;
	private View.OnClickListener remindListener;
	private View.OnClickListener loginListener;

	/**
	 * The result code, not the request code, tells which screen answered: -1 brings a registered
	 * phone number, 0 a broker and 1 a department.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extra;
    	switch (resultCode) {
    	// A non-empty returned phone replaces the user name and clears the password, so the user
    	// only has to type the new password.
    	case -1:
    		if (data != null) {
    			extra = data.getExtras();
    			if (extra != null) {
    				String strRegAccount = extra.getString("phone");
    				if (strRegAccount.length() > 0) {
    					userEdit.setText(strRegAccount);
    					passwordEdit.setText("");
    					passwordEdit.requestFocus();
    				}
    			}
    		}
    		break;
    	// Choosing a different broker than the button shows drops the chosen department, since the
    	// old department may not belong to the new broker.
    	case 0:
    		if (data != null) {
    			extra = data.getExtras();
    			if (extra != null) {
    				app.brokerInfo = new BrokerInfo(extra.getString("data_name"), extra.getString("data_shortkey"), extra.getInt("data_code"));
    				String text = extra.getString("button_text");
    				if (!text.equals(sellerButton.getText().toString())) {
    					app.brokerInfoAlt = null;
    					departmentButton.setText("点击选择营业部");
    				}
    				if (text != null && text.length() > 0) {
    					sellerButton.setText(text);
    				} else {
    					sellerButton.setText("点击选择券商");
    				}
				}
    		}
    		break;
    	
    	// Only the department is replaced here; the broker set under code 0 stays as it is.
    	case 1:
    		if (data != null) {
    			extra = data.getExtras();
    			if (extra != null) {
    				app.brokerInfoAlt = new BrokerInfo(extra.getString("data_name"), extra.getString("data_shortkey"), extra.getInt("data_code"));
    				
    				String text = extra.getString("button_text");
    				if (text != null && text.length() > 0) {
    					departmentButton.setText(text);
    				} else {
    					departmentButton.setText("点击选择营业部");
    				}
				}
    		}
    		break;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.system_login);
    	app = (QLMobile) getApplication();
    	context = this;
    	
    	TextView titleText = (TextView) findViewById(R.id.title);
    	titleText.setText("账号管理");
    	
    	// Both loads must run before initViews, which reads rememberPassword and looks up the
    	// saved password and broker for app.userId.
    	loadRememberPassword();
    	loadRecentAccounts();
    	initCallback();
		initListeners();
    	initViews();
    }

	protected void onDestroy() {
		Logger.logInfoTag(TAG, "onDestroy");
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Makes this screen the app's main handler again whenever it comes to the front, so
		// replies reach it rather than the screen that was in front before.
		app.setMainHandler(handler);
	}

	/**
	 * The dialog is built on the first call and reused afterwards, so its message keeps the user
	 * id from that first call; confirming goes to SystemLoginClearWatchlistDialog.
	 */
	final void showLogoutDialog() {
		if (logoutDialog == null) {
			logoutDialog = new AlertDialog.Builder(context)
					.setTitle("注销账号")
					.setMessage("您确认要注销" + app.userId + "吗？\n注销之后，此账号将不再作为默认账号自动登录。")
					.setPositiveButton("确定", new SystemLoginClearWatchlistDialog(this))
					.setNegativeButton("取消", new SystemLoginDialogListener(this)).create();
		}
		logoutDialog.show();
	}

	/**
	 * noticeText and account must be non-null here, because their lengths are read.
	 */
	final void showNoticeDialog() {
		Logger.logError(TAG, "showNoticeDlg");
		String text = noticeText;
		
		if (tipDialog != null) {
			tipDialog.dismiss();
			tipDialog.cancel();
			tipDialog = null;
		}
		if (noticeDialog != null) {
			noticeDialog.dismiss();
			noticeDialog.cancel();
			noticeDialog = null;
		}
		// Both older dialogs have just been dismissed and set to null, so a fresh dialog is built
		// on every call.
		if (noticeDialog == null) {
			boolean showDlg = true;
			String title = "提示";
			String message = "登录成功";
			// A non-empty notice is shown under the "通告" title; with no notice, "登录成功" appears
			// only when an account is set, and a guest sees no dialog.
			if (text.length() > 0) {
				title = "通告";
				message = text;
			} else if (account.length() == 0) {
				showDlg = false;
			}
			if (showDlg) {
				noticeDialog = new AlertDialog.Builder(context)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("确定", new SystemLoginCancelListener(this))
						.create();
			}
		} else if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
		if (noticeDialog != null)
			noticeDialog.show();
	}

	public void initListeners() {
		spinnerListener = new SystemLoginSpinnerClickListener(this);
		recentListener = new LoginAccountChooserListener(this);
		remindListener = new LoginCheckboxListener(this);
		loginListener = new LoginSubmitListener(this);
		retrieveListener = new LoginRegisterListener(this);
		logoutListener = new SystemLoginClickListener(this);
	}

	public void initViews() {
		account = app.userId;
		password = new String();
    	
		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(logoutListener);
		statusText = (TextView) findViewById(R.id.txt_login_status);
        // An empty user id means a guest, so the logout button is hidden.
        if (account.length() == 0) {
            statusText.setText("游客");
            logoutButton.setVisibility(View.GONE);
        }
        else {
            statusText.setText(account);
            logoutButton.setVisibility(View.VISIBLE);
        }
        
    	userEdit = (EditText) findViewById(R.id.edit_user);
    	userEdit.setText(account);
    	passwordEdit = (EditText) findViewById(R.id.edit_password);
		// With remembering on, the password comes from the newest saved entry for this account, or
		// "" if there is none.
		if (rememberPassword) {
			password = getSavedPassword(account);
		} else {
			password = "";
		}
		passwordEdit.setText(password);
		Logger.logDebug(TAG, "initCtrls--->name = " + account);
		
    	loginButton = (Button) findViewById(R.id.button_login);
    	loginButton.setOnClickListener(loginListener);
    	retrieveButton = (Button) findViewById(R.id.button_retrieve);
    	retrieveButton.setOnClickListener(retrieveListener);
    	if (app.productType == 257) {
    		retrieveButton.setText("申请账号");
    	}
    	
    	ImageButton recentButton = (ImageButton) findViewById(R.id.btn_recent_account);
    	recentButton.setOnClickListener(recentListener);
    	
    	Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new SystemLoginCloseClickListener(this));
        
		remindButton = (Button) findViewById(R.id.button_remind);
		int color = rememberPassword ? R.drawable.checkbox_check : R.drawable.checkbox_normal; 
		remindButton.setBackgroundResource(color);
		remindButton.setOnClickListener(remindListener);
		TextView remindText = (TextView) findViewById(R.id.txt_remind);
		remindText.setOnClickListener(remindListener);
        findViewById(R.id.rem_user).setOnClickListener(remindListener);
        
       	// For productType 257, the broker and department saved with this account overwrite the
       	// app's current choice before the buttons below show it.
       	if (app.productType == 257) {
       		AccountItem recentAccount = findRecentAccount(account);
       		if (recentAccount != null) {
       			app.brokerInfo = new BrokerInfo();
       			app.brokerInfo.code = recentAccount.brokerCode;
       			app.brokerInfo.name = recentAccount.brokerName;
       			app.brokerInfoAlt = new BrokerInfo();
       			app.brokerInfoAlt.code = recentAccount.departmentCode;
       			app.brokerInfoAlt.name = recentAccount.departmentName;
       		}
       	}
    	sellerButton = (Button) findViewById(R.id.spinner_1);
    	if (app.productType == 257) {
    		sellerButton.setOnClickListener(spinnerListener);
    		if (app.brokerInfo != null && app.brokerInfo.name.length() > 0) {
    			sellerButton.setText(app.brokerInfo.name);
    		} else {
    			sellerButton.setText("点击选择券商");
    		}
    	} else {
    		// For other product types, both picker rows are hidden and their listeners are never
    		// attached.
    		findViewById(R.id.layout_1).setVisibility(View.GONE);
    	}
    	departmentButton = (Button) findViewById(R.id.spinner_2);
    	if (app.productType == 257) {
    		departmentButton.setOnClickListener(spinnerListener);
    		if (app.brokerInfoAlt != null && app.brokerInfoAlt.name.length() > 0) {
    			departmentButton.setText(app.brokerInfoAlt.name);
    		} else {
    			departmentButton.setText("点击选择营业部");
    		}
    	} else {
    		findViewById(R.id.layout_2).setVisibility(View.GONE);
    	}
	}

	public void initCallback() {
		handler = new SystemLoginHandler(this, this);
	}

	void loadRememberPassword() {
		Preferences settings = new Preferences(this, "recent_account_hq");
		rememberPassword = settings.getBoolean("remember_password", true);
	}

	/**
	 * Stored format: entries joined by ",", oldest first; each is "user-password", or
	 * "user-password-brokerName-brokerCode-departmentName-departmentCode" for product 257. Reading
	 * backwards reverses the order; for example, "a-p1,b-p2" yields [b, a]. Returns the number of
	 * entries read, or 0 when nothing is stored.
	 */
	int loadRecentAccounts() {
		recentAccounts.clear();
		String account = null;
		Preferences settings = new Preferences(context, "recent_account_hq");
		account = settings.getString("accounts");
		if (account == null) return 0;
		String[] accounts = account.split(",");
		int len = accounts.length;
		if (len == 0) return 0;
		
		for (int i = 0; i < len; i++) {
			// Split on "-"; only the password field is escaped, so the other fields are used as
			// they are.
			String[] params = accounts[len - 1 - i].split("-");
			AccountItem accountItem;
			if (app.productType == 257) {
				accountItem = new AccountItem(params[0], savedPassword(params[1]), params[2], Integer.parseInt(params[3]), params[4], Integer.parseInt(params[5]));
				recentAccounts.add(accountItem);
			} else {
				accountItem = new AccountItem(params[0], savedPassword(params[1]));
				recentAccounts.add(accountItem);
			}
		}
		return len;
	}

	/** The password of a saved entry, with the '-' and ',' that saveRecentAccount escaped. */
	static String savedPassword(String text) {
		// Undoes the escaping in reverse order, with "%25" last, so "a%2Db%25" becomes "a-b%" and
		// an escaped literal such as "%252D" becomes "%2D" rather than "-".
		return text.replace("%2C", ",").replace("%2D", "-").replace("%25", "%");
	}

	/**
	 * Sends request 13 with the current user id and token before they are cleared. Then, once the
	 * id and password are empty, it sends request 5 with them. For product 257 it also forgets the
	 * broker and department along with their codes in loginInfo.
	 */
	void logout() {
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendCertify13(app.hqNet, app.loginInfo, app.userId, app.loginToken);
		app.resetRights();
		statusText.setText("未登录");
		if (app.productType == 257) {
			app.brokerInfo = null;
			app.brokerInfoAlt = null;
			app.loginInfo.qsdm = 0;
			app.loginInfo.yybdm = 0;
			sellerButton.setText("点击选择券商");
			departmentButton.setText("点击选择营业部");
		}
		app.loggedIn = false;
		app.userId = "";
		app.password = "";
		account = app.userId;
		password = app.password;
		userEdit.setText(account);
		passwordEdit.setText(password);
		RequestSender.sendCertify5(app.hqNet, app.loginInfo, app.userId, app.password);
		// Menus 13 and 14 send the tab host back to tab 0 after logout.
		if ((app.mainTabHost.curMenuId == 14) || (app.mainTabHost.curMenuId == 13)) {
			app.mainTabHost.setCurrentTab(0);
		}
		if (app.mainTabHost != null)
			app.mainTabHost.updateMailBadge();
		if (app.mailActivity != null)
			app.mailActivity.showAllTab();
	}

	/**
	 * Stores the static flag under the same key that loadRememberPassword reads.
	 */
	void saveRememberPassword() {
		Preferences settings = new Preferences(this, "recent_account_hq");
		settings.putBoolean("remember_password", rememberPassword);
	}

	/**
	 * Appends the current account as the newest entry in the format that loadRecentAccounts
	 * parses. For product 257, app.brokerInfo and app.brokerInfoAlt must be set, because their
	 * names and codes go into the entry.
	 */
	void saveRecentAccount() {
		// A guest with no user name and no password is never saved.
		if (account.length() == 0 && password.length() == 0) {
			Logger.logError(TAG, "saveRecentAccount--->customer");
			return;
		}
		String accountString;
		// the password with the list's separators escaped, as savedPassword reads it back
		String password = this.password.replace("%", "%25").replace("-", "%2D").replace(",", "%2C");
		Preferences settings = new Preferences(this, "recent_account_hq");
		String accounts = settings.getString("accounts");
		
		if (accounts == null) {
			// 第一个保存的账号
			if (app.productType == 257) {
				accountString = account + "-" + password + "-" + app.brokerInfo.name + "-" + app.brokerInfo.code + "-" + app.brokerInfoAlt.name + "-" + app.brokerInfoAlt.code;
			} else {
				accountString = account + "-" + password;
			}
			
		} else {

			String[] recentAccounts = accounts.split(",");
			int len = recentAccounts.length;
			// 判断该账户是否已在近期账号列表中，如果在，不进行任何动作
			if (len == 0) {
				if (app.productType == 257) {
					accountString = accounts.concat(account + "-" + password + "-" + app.brokerInfo.name + "-" + app.brokerInfo.code + "-" + app.brokerInfoAlt.name + "-" + app.brokerInfoAlt.code);
				} else {
					accountString = accounts.concat(account + "-" + password);
				}
			} else {
				// Matching compares the whole entry, so the same user with a new password or
				// broker is added as a new entry rather than replacing the old one.
				for (int i = 0 ; i < len; ++i) {
					if (app.productType == 257) {
						if (recentAccounts[i].compareTo(account + "-" + password + "-" + app.brokerInfo.name + "-" + app.brokerInfo.code + "-" + app.brokerInfoAlt.name + "-" + app.brokerInfoAlt.code) == 0)
							return;
					} else {
						if (recentAccounts[i].compareTo(account + "-" + password) == 0)
							return;
					}
				}
				
				// 如果保存的账号少于10个，则直接追加到结尾处
				if (len < 10) {
					accountString = accounts.concat(",");
					if (app.productType == 257) {
						accountString = accountString.concat(account + "-" + password + "-" + app.brokerInfo.name + "-" + app.brokerInfo.code + "-" + app.brokerInfoAlt.name + "-" + app.brokerInfoAlt.code);
					} else {
						accountString = accountString.concat(account + "-" + password);
					}
				} else {
					// 当保存的账号到达10个时，去掉最早保存的一个，然后将新的账号添加到结尾处
					accountString = accounts.substring(accounts.indexOf(',') + 1);
					accountString = accountString.concat(",");
					if (app.productType == 257) {
						accountString = accountString.concat(account + "-" + password + "-" + app.brokerInfo.name + "-" + app.brokerInfo.code + "-" + app.brokerInfoAlt.name + "-" + app.brokerInfoAlt.code);
					} else {
						accountString = accountString.concat(account + "-" + password);
					}
				}
			}
		}
		settings.putString("accounts", accountString);
	}
	
	/**
	 * Returns the newest saved entry for the account, because recentAccounts is ordered newest
	 * first; returns null if none exists.
	 */
	AccountItem findRecentAccount(String account) {
		for (AccountItem ai : recentAccounts) {
			if (ai.account.equals(account))
				return ai;
		}
		
		return null;
	}

	String getSavedPassword(String account) {
		for (AccountItem accountItem : recentAccounts) {
			if (accountItem.account.equals(account))
				return accountItem.password;
		}
		return "";
	}

	/**
	 * The check compares the text typed in the user field with app.userId, not the user argument;
	 * when they match, only a "该账号已登录" dialog is shown.
	 */
	final void requestLogin(String user, String pass) {
		// 如果当前输入的用户名与已登录用户名相同，则不发送登录请求
		if (!app.userId.equals(userEdit.getText().toString())) {
			app.loggedIn = false;
			app.setHqHandler(handler);
			showProgress();
			// With a known MAC address, the address is sent and macFlag is 0; otherwise macFlag is
			// 1.
			String mac = app.getMacAddress();
			if ((mac != null) && (mac.length() > 0)) {
				app.loginInfo.macAddress = mac;
				app.loginInfo.macFlag = 0;
			}
			else {
				app.loginInfo.macFlag = 1;
			}
			// Request 13 carries the outgoing user id and token, so it must go before app.userId
			// is replaced below.
			RequestSender.sendCertify13(app.hqNet, app.loginInfo, app.userId, app.loginToken);
			RequestSender.sendCertify5(app.hqNet, app.loginInfo, user, pass);
			// The new credentials are stored here, before any reply arrives; saveRecentAccount
			// later reads these fields.
			this.account = user;
			this.password = pass;
			app.userId = app.userId;
			app.userId = account;
			app.userId = account;
			app.password = password;
		} else {
			Logger.logError(TAG, "requestLogin--->error! same user");
			ToastHelper.showDialog(context, "该账号已登录");
		}
	}
}
