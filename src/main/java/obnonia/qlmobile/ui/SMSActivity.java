/*
 * SMS verification screen. A phone number and password are first sent as a login request, and then
 * the received code is sent separately. Both requests show a progress dialog and register
 * SmsHandler with the app, so the replies come back here. Errors and timeouts close the progress
 * and show a dialog. The back key asks for confirmation instead of leaving at once.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;

public class SMSActivity extends BaseActivity {

	public static final String TAG=SMSActivity.class.getSimpleName();
	EditText phoneEdit;
	EditText passwordEdit;

	private Button smsButton;
	private Button qualifyButton;

	private View.OnClickListener smsListener;
	private View.OnClickListener qualifyListener;

	String phone;
	private String password;
	
	/**
	 * Relies on initListeners having run first. Otherwise smsListener and qualifyListener are
	 * still null and the buttons get no handler.
	 */
	protected void initViews()
	{
		// 不显示添加按钮
		ImageButton addBtn = (ImageButton)findViewById(R.id.add_btn);
		addBtn.setVisibility(View.INVISIBLE);
		Button btn = (Button)findViewById(R.id.search_btn);
		btn.setVisibility(View.INVISIBLE);
		
		btn = (Button)findViewById(R.id.btn_back);
		btn.setVisibility(View.INVISIBLE);
		btn.setOnClickListener(new SmsCloseClickListener(this));
		
		phoneEdit=(EditText)findViewById(R.id.edit_sms_1);
		passwordEdit=(EditText)findViewById(R.id.edit_sms_2);
		
		smsButton=(Button)findViewById(R.id.btn_sms_1);
		smsButton.setOnClickListener(smsListener);
		
		qualifyButton=(Button)findViewById(R.id.btn_sms_qualify);
		qualifyButton.setOnClickListener(qualifyListener);
	}
	
	protected void initListeners()
	{
		smsListener=new SmsSendClickListener(this);
		qualifyListener=new SmsQualifyClickListener(this);
	}
	
	protected void initHandler()
	{
		handler = new SmsHandler(this, this);
	}
	
	/**
	 * Stores the phone and password last passed to submitSmsLogin under the "sms" preferences.
	 * Before any submit, both values are null.
	 */
	protected void saveSmsValue()
	{
		Preferences pref = new Preferences(context, "sms");
        pref.putString("sms_phone", phone);
        pref.putString("sms_password", password);
        Logger.logDebug(TAG, "saveSMSValue--->m_strPhone = " + phone);
	}

	@Override 
    protected void onCreate(Bundle icicle) 
	{		
		super.onCreate(icicle);
		//去无标题条
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//指定activity布局
		setContentView(R.layout.trade_sms);		
		//取得全局对象
		app = (QLMobile)getApplication();
		//取得上下文
		context = this;
		//设置标题
		TextView titleView=(TextView)findViewById(R.id.title);
		titleView.setText("短信验证");
		//得到控件对象以及侦听器
		initHandler();
		initListeners();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * Back is consumed by returning true, so the activity stays open. The non-cancelable dialog
	 * then leaves the choice to SMSResultListener or SMSDismissListener.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:

			new AlertDialog.Builder(context).setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help).setCancelable(
							false).setPositiveButton("确定",
							new SMSResultListener(this)).setNegativeButton(
							"取消", new SMSDismissListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {

		super.onPause();

	}



	@Override
	protected void onResume()
	{
		super.onResume();
		app.setHqHandler(handler);
	}
	
	/**
	 * Keeps phone and pwd in fields so saveSmsValue can store them later. The handler is set again
	 * right before sending, in case another screen replaced it.
	 */
	public void submitSmsLogin(String phone, String pwd)
	{
		showProgress();
		this.phone = phone;
		this.password = pwd;
		app.setHqHandler(handler);
		RequestSender.sendLogin20(app.hqNet, app.loginInfo, phone, pwd);		
	}
	
	
	/**
	 * Sends the entered code with the same progress and handler setup as the login request.
	 */
	public void submitSmsCode(String smsCode)
	{
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendRequest21(app.hqNet, app.loginInfo, smsCode);
	}
	
	/**
	 * Closes the progress first, so the timeout dialog is not hidden behind it.
	 */
	protected void processTimeout(Message msg) 
	{
		Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
		closeProgress();
		new AlertDialog.Builder(context).setTitle(
                R.string.trade_timeout_title).setMessage(
                R.string.trade_timeout_msg).setPositiveButton(
                "确定", new SMSDismissListener(this)).create().show();
	}
	
	/**
	 * msg.obj must be a String, and a null obj throws at the length check. An empty text is only
	 * logged, while any other text is shown in an alert.
	 */
	@Override
	protected void handleMessage(Message msg) 
	{		
		Logger.logDebug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + (String)msg.obj);
		closeProgress();
		String err = (String)msg.obj;
		if (err.length() > 0)
			DialogUtil.showAlert(context, "提示", err);
		else {
			Logger.logError(TAG, "err.length()=="+err.length());
		}
	}
}
