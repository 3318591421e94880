package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Preferences;

/**
 * 启动登录界面: account and password, 游客 login with an empty account, remember-password, then
 * the update prompt or MainTabHost. Uses the layout of the in-app login screen.
 */
public class LoginActivity extends BaseActivity {

	/** 记住密码, shared by every login screen instance */
	static boolean rememberPassword = true;

	EditText userEdit;
	EditText passwordEdit1;
	Button rememberButton;
	String savedUser = "";
	String savedPassword = "";
	/** Text of the last login reply */
	String message;
	AlertDialog promptDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_login);
		handler = new LoginHandler(this, this);

		Preferences settings = new Preferences(this, "recent_account_hq");
		rememberPassword = settings.getBoolean("remember_password", true);
		userEdit = (EditText) findViewById(R.id.edit_user);
		passwordEdit1 = (EditText) findViewById(R.id.edit_password);
		String user = settings.getString("user");
		String password = settings.getString("password");
		if (user != null)
			userEdit.setText(user);
		if (rememberPassword && password != null)
			passwordEdit1.setText(password);

		rememberButton = (Button) findViewById(R.id.button_remind);
		rememberButton.setBackgroundResource(rememberPassword ? R.drawable.checkbox_check : R.drawable.checkbox_normal);
		rememberButton.setOnClickListener(new LoginCheckboxClickListener(this));
		findViewById(R.id.button_login).setOnClickListener(new LoginSubmitClickListener(this));
		findViewById(R.id.button_retrieve).setOnClickListener(new LoginRetrieveClickListener(this));
		// The logout button of the shared layout serves as the 游客 login here.
		Button guestButton = (Button) findViewById(R.id.btn_logout);
		guestButton.setText("游客登录");
		guestButton.setOnClickListener(new LoginAutoClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出吗？")
					.setPositiveButton("确定", new LoginExitDialogListener(this))
					.setNegativeButton("取消", new LoginCancelListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Sends the login request; the reply comes to LoginHandler. */
	final void login(String user, String password) {
		savedUser = user;
		savedPassword = password;
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendCertify5(app.hqNet, app.loginInfo, user, password);
		app.userId = user;
		app.password = password;
	}

	/** Keeps the account (and the password when it is to be remembered), then enters the main screen. */
	final void checkAndSaveProfile() {
		Preferences settings = new Preferences(this, "recent_account_hq");
		settings.putBoolean("remember_password", rememberPassword);
		settings.putString("user", savedUser);
		settings.putString("password", rememberPassword ? savedPassword : "");

		new AlertDialog.Builder(context).setTitle("登录成功").setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new LoginSuccessClickListener(this)).show();
	}
}
