/*
 * Runs the trade login screen on top of the shared QLMobile application object. onCreate loads the
 * login configuration into app, builds listeners and spinners, restores the saved spinner choices
 * and the remembered account from a private profile file, binds the views, and shows a progress
 * dialog. Login requests go out through app.tradeSession, with loginHandler set to receive the
 * replies (requestHandler for sendRequest207). Each listener object is given this activity. After
 * a reply, onLoginResult stores recent accounts and spinner choices, and onLoginSuccess opens a
 * tab or a risk dialog and rewrites the profile file. Verification-code dialogs with a resend
 * countdown cover the extra code step.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.trade.codes.TradeCodes;
import app.trade.ui.TokenRegistration;
import trade.core.config.LoginInfo;
import app.model.AccountEntry;
import app.model.ByteCipher;
import trade.request.ConfigBuilder;
import trade.request.ConfigEntry;
import trade.request.NameValue;
import trade.request.ProxyInfo;
import trade.request.AccountPropertyInfo;
import trade.request.TradeLoginSettings;
import org.apache.commons.codec.binary.StringUtils;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeLoginActivity extends Activity {
	private static final String TAG = "TradeLoginActivity";

	/**
	 * Checkbox states are static, so they are shared by every instance and survive re-creation.
	 * They keep these defaults only when the profile file is empty. A non-empty file overwrites
	 * both in onCreate.
	 */
	static boolean m_bIsChecked_Remind = true;
	static boolean m_bIsChecked_Protect = false;

	/**
	 * Application data directory with a trailing slash, set in onCreate. saveTradeProfile builds
	 * the profile file path from it, so onCreate must run first.
	 */
	private static String dataDir = null;
	/**
	 * Byte lengths of the transformed user and password blocks in the profile file (offsets 8 and
	 * 12). encryptAndStore sets them from ByteCipher.transform's return value.
	 */
	private int m_user_len_EDIT = 0;
	private int m_password_len_EDIT = 0;
	private int m_safevalue_len_EDIT = 0;
	/**
	 * Character lengths of the plain user and password (offsets 16 and 20), used to cut the
	 * recovered strings down to size.
	 */
	private int m_user_len = 0;
	private int m_password_len = 0;

	LoginInfo loginConfig;

	Spinner accountSpinner;
	Spinner accountTypeSpinner;
	private Spinner safe_type;// 安全方式选择

	EditText safeValueEdit;

	Context context;
	QLMobile app;
	/**
	 * Receives replies for the login requests, because sendLoginRequest and
	 * sendSelectedAccountLogin pass it to app.tradeSession.setHandler.
	 */
	Handler loginHandler = new LoginHandler(this);

	/**
	 * Installed only by sendRequest207, so replies to that request go here instead of to
	 * loginHandler.
	 */
	Handler requestHandler = new LoginHandler2(this);

	ProgressDialog progressDialog;

	EditText userEdit;
	EditText passwordEdit;
	Button remindButton;
	Button protectButton;
	private Button loginButton;
	private Button open_account;
	Button safeValueButton;
	private TextView status_tv;
	private LinearLayout status_ll;

	String userText;
	String passwordText;
	private AlertDialog noticeDialog;
	Dialog dialog;
	AlertDialog verifyDialog;
	EditText verifyCodeEdit;

	private Button resendButton;

	private String disclaimerText = "	    互联网作为一个资料传输媒介，本身存在固有的不可靠和不安全性。因此，透过互联网进行网上交易或通讯是有风险的。\n"
			+ "	    特别是，与本网站的接达及透过本网站提供的服务可能因为高峰期、市场波动、系统故障（包括硬体或软体故障）、系统升级或维修或因其他原因而时及不时受到限制、延误或未能提供。除此之外：\n"
			+ "	    ● 透过互联网进行的交易可能会受到干扰、出现传输中断或由于互联网的通信量而导致传输延误或由于互联网的公开性质而发生不正确资料的传输；\n"
			+ "	    ● 交易指示可能不获执行或可能受到延误，以致执行价格与指示发出时的通行价格不同；\n"
			+ "	    ● 未经授权第三方可能获得通讯及个人资料；\n"
			+ "	    ● 阁下的指示可能不经人手审阅而执行；\n"
			+ "	    ● 刊登在本网站的资料未必可以即时更新及未必反映并非透过本网站进行的交易。\n"
			+ "	    对于因示例投资服务集团、其控股公司、其附属公司或关联公司、或其控股公司的附属公司或关联公司(统称「示例集团」)合理控制围以外的通讯延误、故障或不准确性又或缺乏保密性而造成的任何损失或开支，示例集团概不就此向阁下或任何其他人负责。";

	/**
	 * Filled newest first by loadRecentAccounts from the "recent_account" preference.
	 */
	ArrayList<AccountEntry> recentAccounts = new ArrayList<AccountEntry>();
	int thisAccountIndex = -1;
	/**
	 * Index into app.tradeAccounts used by sendSelectedAccountLogin when loginMode is 1. It starts
	 * at 0, which matches the item showAccountChoice preselects.
	 */
	int selectAccountIndex = 0;

	/**
	 * The credentials actually sent by sendSelectedAccountLogin. onLoginSuccess and
	 * submitVerification read them afterwards, so that call must come first.
	 */
	String m_strUser = "";
	String m_strPassword = "";
	private TextView has_hk_right;
	List<NameValue> mHKChooseNameAndValues = new ArrayList<NameValue>();
	boolean isShowing;
	Dialog mDialog;
	private View.OnClickListener mRecentAccountListener;
	private View.OnClickListener protect_listener;
	private View.OnClickListener remind_listener;
	private View.OnClickListener login_listener;
	private View.OnClickListener open_account_listener;
	private View.OnClickListener safevalue_listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The later steps depend on this order. bindTradeContext publishes this activity to
		// TokenRegistration. initListeners must create the listener objects before any
		// setOnClickListener call below. restoreLoginSettings moves accountSpinner and
		// accountTypeSpinner, so initSpinners must create them first.
		app = (QLMobile) getApplication();
		context = this;
		progressDialog = null;

		bindTradeContext();

		dataDir = getApplicationInfo().dataDir + "/";
		// Copies of the configured lists go to app, where initSpinners, loadRecentAccounts and
		// saveRecentAccount read them. The dynamic-password flag also picks the layout, and
		// safeValueEdit, safeValueButton and safe_type exist only in the tradelogin_dtkl layout.
		this.loginConfig = app.tradeConfig.loadLoginInfo();
		if (this.loginConfig != null) {
			app.accountProperties = (ArrayList<AccountPropertyInfo>) this.loginConfig.accountProperties
					.clone();
			app.configEntries = (ArrayList<ConfigEntry>) this.loginConfig.accountTypes
					.clone();
		}
		if (loginConfig.showDynamicPassword) {
			app.proxyInfos = (ArrayList<ProxyInfo>) this.loginConfig.securityModes
					.clone();
			setContentView(R.layout.tradelogin_dtkl);
		} else {
			setContentView(R.layout.tradelogin_new);
		}
		// loadRecentAccounts decides the entry format from accountProperties and accountTypeEntries, so
		// it must run after they are copied above.
		loadRecentAccounts();
		initListeners();
		initSpinners();
		restoreLoginSettings();

		userText = new String();
		passwordText = new String();

		// Profile layout: int remind flag at 0, int protect flag at 4, transformed user and
		// password block lengths at 8 and 12, plain user and password lengths at 16 and 20. The
		// transformed user bytes start at 24, followed by the password bytes. createNewFile leaves
		// an existing file alone, and an empty file skips parsing, so the static defaults and
		// empty texts stay.
		try {
			File f = new File(dataDir, "trade_profile.txt");
			f.createNewFile();
			FileInputStream fis = new FileInputStream(f);
			int len = (int) f.length();
			byte[] buffer;
			if (len > 0) {
				buffer = new byte[len];
				fis.read(buffer, 0, len);
				m_bIsChecked_Remind = ByteUtils.readInt(buffer, 0) == 1 ? true
						: false;
				Logger.logDebug(TAG, "onCreate  m_bIsChecked_Remind = "
						+ m_bIsChecked_Remind);
				m_bIsChecked_Protect = ByteUtils.readInt(buffer, 4) == 1 ? true
						: false;
				Logger.logDebug(TAG, "onCreate  m_bIsChecked_Protect = "
						+ m_bIsChecked_Protect);

				// With remind on, each block is copied out and run through encryptBytes. The
				// result is made into a UTF-8 string and cut to the stored plain length. For
				// example, with a user length of 6 only the first 6 characters are kept.
				if (m_bIsChecked_Remind) {
					m_user_len_EDIT = ByteUtils.readInt(buffer, 8);
					m_password_len_EDIT = ByteUtils.readInt(buffer, 12);
					m_user_len = ByteUtils.readInt(buffer, 16);
					m_password_len = ByteUtils.readInt(buffer, 20);
					byte[] btUser = new byte[m_user_len_EDIT];

					ByteUtils.copyToBytes(buffer, 24, btUser, 0,
							m_user_len_EDIT);
					userText = StringUtils.newString(
							encryptBytes(btUser), "UTF-8");
					userText = userText.substring(0, m_user_len);

					byte[] btPassword = new byte[m_password_len_EDIT];

					ByteUtils.copyToBytes(buffer,
							m_user_len_EDIT + 24, btPassword, 0,
							m_password_len_EDIT);
					passwordText = StringUtils
							.newString(encryptBytes(btPassword), "UTF-8");
					passwordText = passwordText.substring(0, m_password_len);

					Logger.logDebug(TAG, "save  m_strUser = " + userText);
					// The password is always blanked after reading, and saveTradeProfile stores a
					// password length of 0, so only the account is ever restored into the field.
					passwordText = "";

				} else {
					m_user_len_EDIT = 0;
					m_password_len_EDIT = 0;
					m_user_len = 0;
					m_password_len = 0;
					userText = "";
					passwordText = "";
				}

			}
			fis.close();
		} catch (IOException e) {
			Logger.logError("EEEEError", e.toString());
		}

		// The restored account becomes the session's account id even before any login. When remind
		// was off, both values are empty strings.
		app.accountData.accountId = userText;
		app.accountData.password = passwordText;

		userEdit = (EditText) findViewById(R.id.edit_user);
		userEdit.setText(userText);
		userEdit.setHint(loginConfig.accountHint);

		passwordEdit = (EditText) findViewById(R.id.edit_password);

		passwordEdit.setText(passwordText);
		passwordEdit.setHint(loginConfig.passwordHint);

		status_ll = (LinearLayout) findViewById(R.id.trade_login_status_layout);
		has_hk_right = (TextView) findViewById(R.id.trade_login_has_hk_right_tv);
		status_tv = (TextView) findViewById(R.id.trade_login_status_name);
		status_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		status_tv.getPaint().setAntiAlias(true);
		if (loginConfig.showDynamicPassword) {
			safeValueEdit = (EditText) findViewById(R.id.edit_safevalue);
			safeValueButton = (Button) findViewById(R.id.btn_safevalue);
			safeValueButton.setOnClickListener(safevalue_listener);
		}
		remindButton = (Button) findViewById(R.id.button_remind);
		remindButton
				.setBackgroundResource(m_bIsChecked_Remind ? R.drawable.checkbox_check
						: R.drawable.checkbox_normal);
		remindButton.setOnClickListener(remind_listener);
		findViewById(R.id.rem_user).setOnClickListener(remind_listener);

		protectButton = (Button) findViewById(R.id.button_protect);
		// With protect checked, the account field is masked like a password. Otherwise
		// HideReturnsTransformationMethod shows it as plain text.
		if (m_bIsChecked_Protect) {
			protectButton.setBackgroundResource(R.drawable.checkbox_check);
			userEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			protectButton.setBackgroundResource(R.drawable.checkbox_normal);
			userEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
		protectButton.setOnClickListener(protect_listener);
		findViewById(R.id.protect_user).setOnClickListener(protect_listener);

		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(login_listener);

		open_account = (Button) findViewById(R.id.button_openaccount);

		// The open-account button is shown and wired only when the configuration supplies a
		// non-empty button name, and removed from layout otherwise.
		String openAccountText = loginConfig.buttonName;
		if ((openAccountText != null) && (openAccountText.length() > 0)) {
			open_account.setOnClickListener(open_account_listener);
			open_account.setVisibility(View.VISIBLE);
			open_account.setText(loginConfig.buttonName);
		}

		else {
			open_account.setVisibility(View.GONE);
		}

		// Integer.valueOf throws NumberFormatException if the stored timeout string is not a
		// number. The default "5" is used only when the key is absent.
		app.tradeSettings = getSharedPreferences("trade_setting", Context.MODE_PRIVATE);
		// 密码锁超过时间
		app.lockTimeout = Integer.valueOf(app.tradeSettings.getString(
				"list_trade_setting_lock_password_timeout", "5"));
		app.passwordCommit = app.tradeSettings.getBoolean(
				"checkbox_trade_setting_password_commit", true);
		ImageButton btnRecentAccount = (ImageButton) findViewById(R.id.btn_recent_account);
		btnRecentAccount.setOnClickListener(mRecentAccountListener);

		// The lifecycle calls onResume after onCreate, and onResume dismisses this dialog when
		// progressDialog is non-null.
		showLoginProgress();
	}

	@Override
	protected void onDestroy() {
		Logger.logDebug(TAG, "onDestroy");
		// Dismissing here keeps a shown progress dialog from staying attached to a destroyed
		// window.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back is consumed by returning true, so the activity is not finished directly. The
		// confirmation dialog is built on getParent(), so this screen expects to run embedded in a
		// parent activity.
		case KeyEvent.KEYCODE_BACK:

			new AlertDialog.Builder(this.getParent())
					.setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help)
					.setCancelable(false)
					.setPositiveButton("确定", new LoginExitClickListener(this))
					.setNegativeButton("取消", new TradeLoginNoopConfirmListener(this))
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard for both fields, then moves focus to the null_input view so
		// neither edit field takes focus again when the screen returns.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (userEdit != null) {
			userEdit.clearFocus();
			imm.hideSoftInputFromWindow(userEdit.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (passwordEdit != null) {
			userEdit.clearFocus();
			imm.hideSoftInputFromWindow(
					passwordEdit.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		View dummy;
		dummy = findViewById(R.id.null_input);
		dummy.requestFocus();
		dummy.requestFocusFromTouch();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.logDebug(TAG, "onRestart");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		Logger.logDebug(TAG, "onResume");
		// The status row appears only for hkRights 1, and only then is updateHKRightStatus run.
		if (app.hkRights == 1) {
			status_ll.setVisibility(View.VISIBLE);
			updateHKRightStatus();
		} else {
			status_ll.setVisibility(View.GONE);
		}

		// The password field is cleared on every resume. The account field is cleared only when
		// remember is off, so a remembered account stays visible.
		if (!m_bIsChecked_Remind) {
			userText = "";
			userEdit.setText(userText);

		}
		passwordText = "";
		passwordEdit.setText(passwordText);

		if(progressDialog!=null) progressDialog.dismiss();

	}

	/**
	 * cancel and dismiss are both called, and the field is set to null so later null checks treat
	 * the dialog as gone.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Closes the verification dialog, every dialog tracked by DialogUtil, and TokenRegistration's
	 * dialog.
	 */
	final void dismissAllDialogs() {
		if (verifyDialog != null && verifyDialog.isShowing()) {
			verifyDialog.dismiss();
		}
		DialogUtil.dismissAll();

		TokenRegistration.dismissDialog();

	}

	/**
	 * Each listener receives this activity. The fields must be set before onCreate passes them to
	 * setOnClickListener, or the views would get null listeners.
	 */
	private void initListeners() {
		mRecentAccountListener = new AccountPickerClickListener(this);
		protect_listener = new PasswordVisibilityClickListener(this);
		remind_listener = new SavePasswordClickListener(this);
		login_listener = new LoginClickListener(this);
		open_account_listener = new LoginOpenAccountClickListener(this);
		safevalue_listener = new LoginSafeTypeClickListener(this);
	}

	private void initSpinners() {
		TextView captionAtt = (TextView) findViewById(R.id.caption_att);

		captionAtt.setText(loginConfig.modeName);

		TextView captionType = (TextView) findViewById(R.id.caption_type);

		captionType.setText(loginConfig.typeName);

		TextView captionAccount = (TextView) findViewById(R.id.caption_account);

		captionAccount.setText(loginConfig.accountTitle);

		TextView captionPassword = (TextView) findViewById(R.id.caption_password);
		captionPassword.setText(loginConfig.passwordTitle);
		LinearLayout layout0 = (LinearLayout) findViewById(R.id.layout_0);
		// For qsdm 103 a server spinner is added, listing the entries with values 1, 2 and 0 in
		// that order. The int stored under "server" is used directly as a spinner position, so a
		// missing key (0) selects the first row, whose value is 1.
		if (app.qsdm == 103) {

			// 港股服务器选择，选中项保存在 trade_login_chooseServer 中
			SharedPreferences sp = getSharedPreferences(
					"trade_login_chooseServer", Context.MODE_PRIVATE);

			NameValue nameValue4 = new NameValue("全部", 0);
			NameValue nameValue5 = new NameValue("大陆", 1);
			NameValue nameValue6 = new NameValue("香港", 2);
			mHKChooseNameAndValues.add(nameValue5);
			mHKChooseNameAndValues.add(nameValue6);
			mHKChooseNameAndValues.add(nameValue4);

			Spinner spinner0 = (Spinner) findViewById(R.id.spinner_0);
			List<String> hkChooseNames = new ArrayList<String>();
			hkChooseNames.add(nameValue5.key);
			hkChooseNames.add(nameValue6.key);
			hkChooseNames.add(nameValue4.key);

			ArrayAdapter<String> hkAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, hkChooseNames);
			hkAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner0.setAdapter(hkAdapter);
			spinner0.setOnItemSelectedListener(new ServerSpinnerListener(this,
					sp));
			int index = sp.getInt("server", 0);
			spinner0.setSelection(index);
			layout0.setVisibility(View.VISIBLE);

		}

		View layout1 = findViewById(R.id.layout_1);

		// With no or one account property, app.accountProperty is fixed here, since the spinner
		// has at most one row to choose from. An empty list gets a default built from a
		// "name,value" string with value 0.
		if (app.accountProperties.size() <= 1) {
			if (app.accountProperties.size() == 1) {
				app.accountProperty = app.accountProperties.get(0);
			} else {
				// AccountPropertyInfo strings take the "name,value" form that saveLoginSettings writes.
				app.accountProperty = new AccountPropertyInfo("普通账号,0");
			}
		}

		View layout2 = findViewById(R.id.layout_2);

		// Same rule for account types. The default string follows the "name,id,limit" form
		// saveLoginSettings writes, giving id 1 and limit 0.
		if (app.configEntries.size() <= 1) {
			if (app.configEntries.size() == 1) {
				app.configEntry = app.configEntries.get(0);
			} else {
				app.configEntry = new ConfigEntry("资金账号,1,0");
			}
		}
		// Row visibility follows only the configuration flags, not the list sizes.
		layout1.setVisibility(loginConfig.showAccountProperty ? View.VISIBLE
				: View.GONE);

		layout2.setVisibility(loginConfig.showAccountType ? View.VISIBLE
				: View.GONE);
		List<String> accountEntries = new ArrayList<String>();
		for (AccountPropertyInfo entry : app.accountProperties) {
			String displayName = entry.name;
			accountEntries.add(displayName);
		}
		// The adapters are attached only while the spinner fields are still null, so a repeated
		// call keeps the first lists. The selection listeners are expected to update
		// app.accountProperty and app.configEntry.
		if (accountSpinner == null) {
			accountSpinner = (Spinner) findViewById(R.id.spinner_1);
			ArrayAdapter<String> adapter0 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, accountEntries);
			adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountSpinner.setAdapter(adapter0);
			accountSpinner.setOnItemSelectedListener(new LoginAccountPropertySelectListener(
					this));
		}

		List<String> accoutTypeEntries = new ArrayList<String>();
		for (ConfigEntry entry : app.configEntries) {
			String displayName = entry.name;
			accoutTypeEntries.add(displayName);
		}
		if (accountTypeSpinner == null) {
			accountTypeSpinner = (Spinner) findViewById(R.id.spinner_2);

			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, accoutTypeEntries);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountTypeSpinner.setAdapter(adapter1);
			accountTypeSpinner.setOnItemSelectedListener(new LoginAccountTypeSelectListener(
					this));
		}
		// The security-mode spinner lists each ProxyInfo's host as its label and starts at the
		// first entry.
		if (loginConfig.showDynamicPassword) {
			List<String> safe_type_lis = new ArrayList<String>();
			for (ProxyInfo protryInfo : app.proxyInfos) {
				String displayName = protryInfo.host;
				safe_type_lis.add(displayName);
			}
			if (safe_type == null) {
				safe_type = (Spinner) findViewById(R.id.spinner_safetype);
				ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, safe_type_lis);
				adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				safe_type.setAdapter(adapter3);
				safe_type.setOnItemSelectedListener(new LoginSafeTypeSelectListener(
						this));
				safe_type.setSelection(0);
			}

		}
	}

	private void restoreLoginSettings() {
		Preferences settings = new Preferences(context, "trade_loginsettings");
		String s;
		int count;
		// The saved account property is matched by name only. accountProperty keeps the saved value
		// even when its name is missing from the list, while the spinner falls back to the first row.
		s = settings.getString("tradelogin_account_att");
		if (s != null) {
			Logger.logDebug(TAG, "initCtrlsValue--->tradelogin_account_att = "
					+ s);
			boolean bFound = false;
			app.accountProperty = new AccountPropertyInfo(s);
			count = 0;
			for (AccountPropertyInfo item : app.accountProperties) {
				if (app.accountProperty.name.equals(item.name)) {
					accountSpinner.setSelection(count);
					bFound = true;
					break;
				}
				count++;
			}
			if (!bFound) {
				accountSpinner.setSelection(0);
			}
		}
		// Account type is restored the same way: matched on name only, with app.configEntry
		// keeping the saved id and limit even when the spinner falls back to row 0.
		s = settings.getString("tradelogin_account_type");
		if (s != null) {
			Logger.logDebug(TAG, "initCtrlsValue--->tradelogin_account_type = "
					+ s);
			boolean bFound = false;

			app.configEntry = new ConfigEntry(s);
			count = 0;
			for (ConfigEntry item : app.configEntries) {
				if (app.configEntry.name.equals(item.name)) {
					accountTypeSpinner.setSelection(count);
					bFound = true;
					break;
				}
				count++;
			}
			if (!bFound) {
				accountTypeSpinner.setSelection(0);
			}
		}
	}

	/**
	 * Points TokenRegistration's static fields at this activity and app, so its code can reach
	 * this screen. It must run before any TokenRegistration call.
	 */
	private void bindTradeContext() {
		TokenRegistration.app = app;
		TokenRegistration.context = this;
		TokenRegistration.tradeLoginActivity = this;
	}

	/**
	 * Without a customer name the status reads as a guest with delayed quotes. With a name, the
	 * status text depends on hkRights. Every case except hkRights 2 also calls showHkRightDialog,
	 * and that call shows nothing if the user ticked "don't remind".
	 */
	private void updateHKRightStatus() {
		if (app.accountData.customerName != null && !app.accountData.customerName.equals("")) {
			status_tv.setText(app.accountData.customerName);
			if (1 == app.hkRights) {
				has_hk_right.setText("延时港股");
				showHkRightDialog();
			} else if (2 == app.hkRights) {
				has_hk_right.setText("实时港股");
			} else {
				// 无权限
				has_hk_right.setText("无港股权限");
				showHkRightDialog();
			}

		} else {
			status_tv.setText("游客");
			has_hk_right.setText("延时港股");
			showHkRightDialog();
		}
		status_tv.setOnClickListener(new LoginSystemClickListener(this));
	}

	/**
	 * A non-empty notice is shown on the parent activity, and TradeLoginSuccessListener handles
	 * the confirm. With no notice, the settings screen is started from app.mainTabHost.
	 */
	final void showTradeNotice() {

		String hint = "提示";
		if (app.accountData.notice != null
				&& app.accountData.notice.length() > 0) {
			new AlertDialog.Builder(this.getParent())
					.setTitle(hint)
					.setMessage(app.accountData.notice)
					.setCancelable(false)
					.setPositiveButton("确定",
							new TradeLoginSuccessListener(this)).show();
		} else
			startActivity(new Intent(app.mainTabHost,
					TradeSettingPreference.class));
	}

	/**
	 * Recent accounts and spinner choices are saved only when loginMode is 0, after the progress
	 * dialog is closed.
	 */
	final void onLoginResult() {
		dismissProgress();
		if (app.loginMode == 0) {
			saveRecentAccount();
			saveLoginSettings();
		}

	}

	/**
	 * The session settings come from ConfigBuilder.buildSettings(app), so the spinner selections
	 * must already be in app. With dynamic passwords, an app.proxyInfo.port of 1 sends an empty
	 * safe value instead of the text in safeValueEdit.
	 */
	final void sendLoginRequest() {
		TradeLoginSettings loginSettings = ConfigBuilder.buildSettings(app);

		int account_att = loginSettings.accountAtt;
		int account_type = loginSettings.accountType;
		int market = loginSettings.market;
		int safetype = loginSettings.safeType;

		Logger.logDebug("TAG", " --- G_m_strUser = " + userText);
		Logger.logDebug("TAG", " --- G_m_strPassword = ******");
		ConfigBuilder.setSessionInfo(userText, passwordText);
		app.tradeSession.setHandler(loginHandler);
		if (loginConfig.showDynamicPassword) {

			Logger.logDebug(TAG, "sendLoginRequest--->account_type = "
					+ account_type + ", account_att = " + account_att
					+ ", market = " + market + ", safetype = " + safetype);
			app.tradeSession
					.sendLoginRequest(
							account_type,
							account_att,
							market,
							userText,
							passwordText,
							safetype,
							(app.proxyInfo.port == 1) ? ""
									: safeValueEdit.getText().toString());

		} else {
			app.tradeSession.sendBaseRequest(account_type, account_att, market,
					userText, passwordText);
		}
	}

	/**
	 * Unlike sendLoginRequest, this uses sendTradeLogin when dynamic passwords are off. In
	 * loginMode 1 with a non-empty account list, it logs in as the account at selectAccountIndex
	 * instead of the typed account.
	 */
	final void sendSelectedAccountLogin() {
		TradeLoginSettings loginSettings = ConfigBuilder.buildSettings(app);

		int account_att = loginSettings.accountAtt;
		int account_type = loginSettings.accountType;
		int market = loginSettings.market;
		int safetype = loginSettings.safeType;

		m_strUser = userText;
		m_strPassword = passwordText;
		if (app.loginMode == 1
				&& (app.tradeAccounts != null && app.tradeAccounts.size() > 0)) {
			m_strUser = app.tradeAccounts.get(selectAccountIndex).accountName;
			m_strPassword = app.tradeAccounts.get(selectAccountIndex).accountPassword;
		}
		Logger.logDebug("TAG", " --- m_strUser = " + m_strUser);
		Logger.logDebug("TAG", " --- m_strPassword = ******");
		ConfigBuilder.setSessionInfo(m_strUser, m_strPassword);
		app.tradeSession.setHandler(loginHandler);
		if (loginConfig.showDynamicPassword) {
			Logger.logDebug(TAG, "sendLoginRequest--->account_type = "
					+ account_type + ", account_att = " + account_att
					+ ", market = " + market + ", safetype = " + safetype);
			app.tradeSession
					.sendLoginRequest(
							account_type,
							account_att,
							market,
							m_strUser,
							m_strPassword,
							safetype,
							(app.proxyInfo.port == 1) ? ""
									: safeValueEdit.getText().toString());
		} else {
			Logger.logDebug(TAG, "sendLoginRequest--->account_type = "
					+ account_type + ", account_att = " + account_att
					+ ", market = " + market + "");
			Logger.logDebug("TAG", "sendLoginRequest--->account_type = "
					+ account_type + ", account_att = " + account_att
					+ ", market = " + market + "");
			app.tradeSession.sendTradeLogin(account_type, account_att,
					market, m_strUser, m_strPassword);
		}
	}

	/**
	 * Does nothing when app.tradeAccounts is null or empty. Otherwise it lists account names with
	 * the first preselected, and the positive button goes to TradeLoginRetryDialogListener.
	 */
	final void showAccountChoice() {
		if (app.tradeAccounts != null && app.tradeAccounts.size() > 0) {
			String[] accounts = new String[app.tradeAccounts.size()];
			for (int i = 0; i < app.tradeAccounts.size(); i++) {
				accounts[i] = app.tradeAccounts.get(i).accountName;
			}
			new AlertDialog.Builder(this)
					.setTitle("登录成功")
					.setSingleChoiceItems(accounts, 0,
							new LoginSelectionListener(this))
					.setPositiveButton("确定",
							new TradeLoginRetryDialogListener(this)).create()
					.show();
		}
	}

	/**
	 * Any showing dialog is closed first so only one exists. If show throws, progressDialog stays
	 * null from dismissProgress or keeps its previous non-showing value.
	 */
	final void showLoginProgress() {

		if (null != progressDialog && progressDialog.isShowing()) {
			dismissProgress();
		}
		try {
			progressDialog = ProgressDialog.show(this, "", "登录中，请稍侯……", true, true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}

	/**
	 * The "accounts" preference holds up to 10 comma-separated entries, oldest first. Each entry
	 * is "user-value-id-limit" when account properties and types exist, otherwise just the user.
	 */
	void saveRecentAccount() {

		Preferences settings = new Preferences(this, "recent_account");
		String s = settings.getString("accounts");
		// Without a stored string, the list starts with this single entry.
		if (s == null) {
			if ((app.configEntries.size() > 0)
					&& (app.accountProperties.size() > 0)) {
				s = userText + "-" + app.accountProperty.value + "-"
						+ app.configEntry.id + "-"
						+ app.configEntry.limit;
			} else {
				s = userText;
			}
		} else {
			// String.split drops trailing empty strings, so length is 0 only when s holds nothing
			// but commas. In that case the new entry is appended with no separator.
			String[] arrays = s.split(",");
			int length = arrays.length;
			if (length == 0) {
				if ((app.configEntries.size() > 0)
						&& (app.accountProperties.size() > 0)) {
					s += userText + "-" + app.accountProperty.value + "-"
							+ app.configEntry.id + "-"
							+ app.configEntry.limit;
				} else {
					s += userText;
				}
			} else {
				for (int i = 0; i < length; i++) {
					if ((app.configEntries.size() > 0)
							&& (app.accountProperties.size() > 0)) {
						// In the full format, any stored entry whose account field equals userText
						// counts as already present, and nothing is written.
						if (arrays[i].split("-")[0].equals(userText)) {
							return;
						}
					} else {
						if (arrays[i].compareTo(userText) == 0) {
							return;
						}
					}
				}
				// Below 10 entries the new one is appended. At 10, the text up to the first comma
				// (the oldest entry) is dropped first. Example: "a,b,…,j" plus "k" becomes
				// "b,…,j,k".
				if (length < 10) {
					s += ",";
					if ((app.configEntries.size() > 0)
							&& (app.accountProperties.size() > 0)) {
						s += userText + "-" + app.accountProperty.value + "-"
								+ app.configEntry.id + "-"
								+ app.configEntry.limit;
					} else {
						s += userText;
					}
				} else {
					s = s.substring(s.indexOf(',') + 1);
					s += ",";
					if ((app.configEntries.size() > 0)
							&& (app.accountProperties.size() > 0)) {
						s += userText + "-" + app.accountProperty.value + "-"
								+ app.configEntry.id + "-"
								+ app.configEntry.limit;
					} else {
						s += userText;
					}
				}
			}
		}
		Logger.logDebug(TAG, s);
		settings.putString("accounts", s);
	}

	/**
	 * Same list rules as saveRecentAccount, but it always stores the bare account and compares
	 * whole entries. In full-format lists, entries such as "u-0-1-0" never equal a bare "u", so
	 * the same account can be appended again.
	 */
	void appendRecentAccount() {
		Preferences settings = new Preferences(this, "recent_account");
		String s = settings.getString("accounts");
		if (s == null) {
			s = userText;
		} else {
			String[] arrays = s.split(",");
			int length = arrays.length;
			if (length == 0) {
				s += userText;
			} else {
				for (int i = 0; i < length; i++) {
					if (arrays[i].compareTo(userText) == 0) {
						return;
					}
				}

				if (length < 10) {
					s += ",";
					s += userText;
				} else {
					s = s.substring(s.indexOf(',') + 1);
					s += ",";
					s += userText;
				}
			}
		}
		settings.putString("accounts", s);
	}

	/**
	 * A showing dialog is closed before a new one is built, so at most one is open. The "isRemind"
	 * flag in "trade_login_dialog" suppresses the dialog entirely. The commit listener gets those
	 * preferences so it can set that flag.
	 */
	public void showHkRightDialog() {
		SharedPreferences sh = getSharedPreferences("trade_login_dialog", Context.MODE_PRIVATE);

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (!sh.getBoolean("isRemind", false)) {
			isShowing = true;
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.trade_login_hk_right_dialog,
					null);

			mDialog = new Dialog(this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(view);
			mDialog.show();
			// Other dialogs tracked by DialogUtil are closed after this one is shown, so this
			// dialog is left on screen.
			if (DialogUtil.isDialogShowing()) {
				DialogUtil.dismissAll();
			}

			CheckBox cb_remind = (CheckBox) view
					.findViewById(R.id.trade_login_dialog_checkbox);

			cb_remind
					.setOnCheckedChangeListener(new TradeLoginCheckedChangeListener(
							this));

			final Button commit = (Button) view
					.findViewById(R.id.trade_login_dialog_commit);
			Button cancel = (Button) view
					.findViewById(R.id.trade_login_dialog_cancle);

			commit.setOnClickListener(new TradeLoginRemindClickListener(this,
					sh));

			cancel.setOnClickListener(new TradeLoginDismissClickListener(this));
		}
	}

	/**
	 * Publishes the credentials used by sendSelectedAccountLogin to app. The market branch then
	 * picks the next screen. saveTradeProfile runs at the end on both branches.
	 */
	public void onLoginSuccess() {
		app.userId = m_strUser;
		app.accountData.password = m_strPassword;
		app.accountData.password = m_strPassword;
		if (QLMobile.isShMarket) {
			// noticeFlag 1 adds the notice dialog, or the settings screen when the notice is
			// empty, alongside the tab switch.
			if (app.accountData.noticeFlag == 1)
				showTradeNotice();
			// Port 5 routes to changeToRZRQ. Other ports mark the session logged in and open the
			// trade tab. Both mark the trade login done, which the holdings pages wait for.
			app.tradeLoginDone = true;
			if (app.accountProperty.value == 5) {
				app.mainTabHost.changeToRZRQ();
			} else {
				app.loggedIn = true;
				app.mainTabHost.changeToTrade();
			}

			// The last-login details come from app.accountData, which is expected to be filled by
			// the login reply before this runs.
			LoginInfoDialog.getInstance(app, app.mainTabHost).showLoginInfo(
					app.mainTabHost, app.accountData.accountId,
					app.accountData.customerName, app.accountData.lastLoginDate,
					app.accountData.lastLoginTime, app.accountData.lastLoginIp,
					app.accountData.lastLoginMac, false);

		} else {
			// 显示风险披露说明
			String message = this.getResources().getString(
					R.string.trade_risk);
			// A non-empty risk text must be accepted in a dialog before entry. An empty text marks
			// the session ready and opens the trade tab directly.
			if (message.length() > 0) {
				if (riskDialog != null)
					riskDialog.dismiss();
				View v = LayoutInflater.from(this).inflate(
						R.layout.trade_login_msg_dlg, null);
				((TextView) v.findViewById(R.id.txt_msg)).setText(message);
				Logger.logDebug(TAG, "showNoticeDlg : password_commit = "
						+ app.passwordCommit);
				CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
				// The checkbox starts from app.passwordCommit, which onCreate read from
				// "trade_setting" with a default of true. PasswordCommitCheckListener receives its
				// changes.
				checkbox.setChecked(app.passwordCommit);
				checkbox.setOnCheckedChangeListener(new PasswordCommitCheckListener(
						this));
				// A passwordFlag of 0 hides the commit checkbox.
				checkbox.setVisibility((app.accountData.passwordFlag == (byte) 0) ? View.GONE
						: View.VISIBLE);
				noticeDialog = new AlertDialog.Builder(this)
						.setTitle("风险披露说明")
						.setView(v)
						.setCancelable(false)
						.setPositiveButton("接受",
								new RiskAcceptListener(this))
						.setNegativeButton("不接受",
								new TradeLoginCancelListener(this)).create();
				noticeDialog.show();
			} else {
				app.loggedIn = true;
				app.tradeLoginDone = true;
				app.mainTabHost.changeToTrade();
			}
		}
		saveTradeProfile();

	}

	private AlertDialog riskDialog;

	/**
	 * Same as showLoginProgress, but the message is the given tips followed by a fixed suffix.
	 */
	final void showProgress(String tips) {

		if (null != progressDialog && progressDialog.isShowing()) {
			dismissProgress();
		}

		try {
			progressDialog = ProgressDialog.show(this, "", tips + "，请稍侯……",
					true, true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Closing the connection is how a pending login is abandoned. Nothing happens when no session
	 * exists.
	 */
	public void cancelRequest() {
		if (app.tradeSession != null) {
			app.tradeSession.closeConnect();
		}

	}

	/**
	 * The whole 200-byte buffer is always written, so any field not set below stays 0. With remind
	 * off or an empty account, only the two flags are stored, and the next onCreate then restores
	 * empty texts.
	 */
	protected void saveTradeProfile() {
		try {
			File f = new File(dataDir, "trade_profile.txt");
			if (!f.exists()) {
				f.createNewFile();
			}
			byte[] buffer = new byte[200];
			FileOutputStream fos = new FileOutputStream(f);
			ByteUtils.writeInt(buffer, 0, m_bIsChecked_Remind ? 1 : 0);
			ByteUtils.writeInt(buffer, 4, m_bIsChecked_Protect ? 1 : 0);
			m_user_len = userText.length();
			// 密码不写入本地文件，仅保存账号
			m_password_len = 0;
			m_password_len_EDIT = 0;
			if (m_bIsChecked_Remind && m_user_len > 0) {
				ByteUtils.writeInt(buffer, 16, m_user_len);
				ByteUtils.writeInt(buffer, 20, m_password_len);
				// encryptAndStore with index 1 sets m_user_len_EDIT, so it must run before the
				// copy and the write at offset 8 that use that length. userText.getBytes() uses
				// the platform charset, while onCreate reads the block back as UTF-8.
				byte[] btUser = encryptAndStore(userText.getBytes(), 1);
				ByteUtils.copyFromBytes(buffer, 24, btUser, 0,
						m_user_len_EDIT);
				ByteUtils.writeInt(buffer, 8, m_user_len_EDIT);
				ByteUtils.writeInt(buffer, 12, m_password_len_EDIT);
				Logger.logDebug(TAG, "save  m_strUser = " + userText);
			}
			fos.write(buffer);
			fos.close();
		} catch (IOException e) {
			Logger.logError("EEEEError", e.toString());
		}
	}

	/**
	 * Each selection is written only when it is non-null. Example: a property named P with value 0
	 * is stored as "P,0".
	 */
	void saveLoginSettings() {
		Preferences settings = new Preferences(this, "trade_loginsettings");
		String str;
		if (app.accountProperty != null) {
			// restoreLoginSettings reads these strings back through the AccountPropertyInfo and ConfigEntry
			// constructors.
			str = app.accountProperty.name + "," + app.accountProperty.value;
			settings.putString("tradelogin_account_att", str);
			Logger.logDebug(TAG,
					"saveLoginSettings--->tradelogin_account_att = " + str);
		}

		if (app.configEntry != null) {
			str = app.configEntry.name + ","
					+ app.configEntry.id + ","
					+ app.configEntry.limit;
			settings.putString("tradelogin_account_type", str);
			Logger.logDebug(TAG,
					"saveLoginSettings--->tradelogin_account_type = " + str);
		}
	}

	/**
	 * Progress is closed first so the timeout dialog is not left behind a spinner.
	 */
	protected void showTimeoutDialog(Message msg) {
		dismissProgress();
		new AlertDialog.Builder(this)
				.setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new TradeLoginNoopClickListener(this))
				.create().show();
	}

	/**
	 * Same pattern as the timeout dialog, for the lock message.
	 */
	protected void showLockDialog(Message msg) {
		dismissProgress();
		new AlertDialog.Builder(this)
				.setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new TradeLoginNoopListener(this))
				.create().show();
	}

	/**
	 * Entries are read newest first: "a,b" yields [b, a]. The returned count is the number of
	 * stored entries, or 0 when nothing is stored.
	 */
	int loadRecentAccounts() {
		recentAccounts.clear();
		Preferences settings = new Preferences(context, "recent_account");
		String s = settings.getString("accounts");
		if (s == null) {
			return 0;
		}

		String[] arrays = s.split(",");
		int length = arrays.length;
		if (length == 0) {
			return 0;
		}

		String[] items;
		for (int i = 0; i < length; i++) {
			items = arrays[length - 1 - i].split("-");
			if (app.configEntries.size() > 0
					&& app.accountProperties.size() > 0) {
				// 需要完整的4个信息
				AccountEntry entry;
				// In full format, an entry that is not four '-' parts with numeric fields falls
				// back to an account-only entry. For example, a bare "u" stored by
				// appendRecentAccount throws on items[1] and becomes AccountEntry("u").
				try {
					entry = new AccountEntry(items[0],
							Integer.parseInt(items[1]),
							Integer.parseInt(items[2]),
							Integer.parseInt(items[3]));
				} catch (Exception e) {
					e.printStackTrace();
					entry = new AccountEntry(items[0]);
				}
				recentAccounts.add(entry);
			} else {
				AccountEntry entry = new AccountEntry(items[0]); // 只需要账号
				recentAccounts.add(entry);
			}
		}

		return length;
	}

	/**
	 * src must fit in the 40-byte dest. Only src.length bytes are transformed, and transform's
	 * returned length goes to the field chosen by idx: 1 user, 2 password, 3 m_safevalue_len, 4
	 * m_safevalue_len_EDIT.
	 */
	private byte[] encryptAndStore(byte[] src, int idx) {
		byte[] dest = new byte[40];
		System.arraycopy(src, 0, dest, 0, src.length);
		int len = ByteCipher.transform(dest, 0, src.length, dest, 0, 40,
				ByteCipher.key);
		if (idx == 1) {
			m_user_len_EDIT = len;
		} else if (idx == 2) {
			m_password_len_EDIT = len;
		} else if (idx == 3) {
			m_safevalue_len = len;
		} else if (idx == 4) {
			m_safevalue_len_EDIT = len;
		}
		return dest;
	}

	void showTipsDialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.fa_tips)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok,
						new TradeLoginNoopConfirmListener(this)).show();
	}

	// 校验输入的验证码，非空则提交，否则提示输入
	void checkVerificationInput(String type) {
		String vc = verifyCodeEdit.getText().toString();
		boolean isOtp = TextUtils.equals(type, TradeCodes.getStartCode())
				|| TextUtils.equals(type, TradeCodes.getEndCode());
		if (!TextUtils.isEmpty(vc)) {
			if (isOtp) {
				showProgress(getResources().getString(
						R.string.fa_verification_otp));
			} else if (TextUtils.equals(type, TradeCodes.getTokenCode())) {
				showProgress(getResources().getString(
						R.string.fa_verification_token));
			}
			submitVerification(vc, type);
		} else if (isOtp) {
			showShortToast(getResources().getString(R.string.fa_input_otp)
					+ "!");
		} else if (TextUtils.equals(type, TradeCodes.getTokenCode())) {
			showShortToast(getResources().getString(R.string.fa_input_token)
					+ "!");
		}
	}

	final void showLongToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Unlike encryptAndStore, this transforms all 40 bytes and discards the returned length.
	 * Callers cut the resulting string with the stored plain length. src must be at most 40 bytes.
	 */
	private byte[] encryptBytes(byte[] src) {
		byte[] dest = new byte[40];
		System.arraycopy(src, 0, dest, 0, src.length);
		ByteCipher.transform(dest, 0, dest.length, dest, 0, 40,
				ByteCipher.key);
		return dest;
	}

	/**
	 * Not cancelable, so the user must press the button and TradeLoginNoopDialogListener runs.
	 */
	protected void showDisconnectDialog(Message msg) {
		dismissProgress();
		new AlertDialog.Builder(this)
				.setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg)
				.setCancelable(false)
				.setPositiveButton("确定",
						new TradeLoginNoopDialogListener(this)).create().show();
	}

	/**
	 * Switches the session handler to requestHandler, so replies reach LoginHandler2. A later
	 * login call sets loginHandler again.
	 */
	final void sendRequest207(int type, int att, int market, String user,
			String password) {
		Logger.logDebug(TAG, "sendRequest_207--->type = " + type + ", att = "
				+ att + ", market = " + market + ", account = " + user
				+ ", password = ******");
		app.tradeSession.setHandler(requestHandler);
		app.tradeSession.sendRequest207(type, att, market,
				userText, passwordText);
	}

	private void showShortToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Non-token types start or restart a 60-second resend countdown with 1-second ticks. A restart
	 * calls cancel and then start on the same timer, which counts from the full 60 seconds again.
	 */
	public void showVerificationDialog(String type) {
		if (!TextUtils.equals(type, TradeCodes.getTokenCode())) {
			if (resendTimer == null) {
				resendTimer = new ResendCountdownTimer(60 * 1000, 1000);
				resendTimer.start();
			} else {
				resendTimer.cancel();
				resendTimer.start();
			}
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.fa_check_verification_code_info, null);
		verifyCodeEdit = (EditText) view
				.findViewById(R.id.fa_verification_code_et);
		resendButton = (Button) view.findViewById(R.id.btn_resend);
		TextView faHintText = (TextView) view.findViewById(R.id.fa_hint_text);
		verifyCodeEdit
				.setHint(getResources().getString(R.string.fa_input_otp));
		// The start and end types only change the hint text. The token type also changes the input
		// hint and hides the resend button, since no countdown runs for it.
		if (TextUtils.equals(type, TradeCodes.getStartCode())) {
			faHintText.setText(R.string.fa_notice);
		} else if (TextUtils.equals(type, TradeCodes.getEndCode())) {
			faHintText.setText(R.string.fa_notice1);
		} else if (TextUtils.equals(type, TradeCodes.getTokenCode())) {
			faHintText.setText(getResources().getString(R.string.fa_notice2));
			verifyCodeEdit.setHint(getResources().getString(
					R.string.fa_input_token));
			resendButton.setVisibility(View.GONE);
		}

		resendButton.setOnClickListener(new VerCodeClickListener(this));
		verifyCodeEdit.addTextChangedListener(new LoginCodeTextWatcher(this,
				type));

		verifyDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.fa_tips))
				.setView(view)
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.fa_verification),
						new LoginNoopDialogListener(this))
				.setNegativeButton(android.R.string.cancel,
						new LoginDismissListener(this)).create();
		verifyDialog.show();
		// The positive button's listener is replaced after show, because getButton returns null
		// before that. The replacement keeps the builder's auto-dismiss from closing the dialog,
		// so an empty code leaves it open.
		Button btn_ok = verifyDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btn_ok.setOnClickListener(new LoginAccountClickListener(this, type));
	}

	/**
	 * Sends the code with m_strUser and m_strPassword, so it relies on sendSelectedAccountLogin
	 * having set them. checkVerificationInput already rejects empty codes, and this early return
	 * repeats that rule for any other caller.
	 */
	private void submitVerification(String vc, String type) {
		if (TextUtils.isEmpty(vc)) {
			return;
		}
		TokenRegistration.sendVerificationCode(app.tradeSession, m_strUser,
				m_strPassword, vc, type);
	}

	/**
	 * Drives resendButton through the resendButton field. Because showVerificationDialog replaces
	 * that field, the timer updates whichever button was inflated last.
	 */
	class ResendCountdownTimer extends CountDownTimer {
		public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resendButton.setText(R.string.fa_resend);
			resendButton.setEnabled(true);
			resendButton
					.setTextColor(getResources().getColor(R.color.black));
		}

		@Override
		public void onTick(long time) {
			resendButton.setEnabled(false);
			resendButton.setText(time / 1000 + "s");
			resendButton
					.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * Created once and reused by showVerificationDialog, so at most one countdown runs.
	 */
	ResendCountdownTimer resendTimer;
	private int m_safevalue_len;
}
