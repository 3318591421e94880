/*
 * Screen for user registration and password retrieval by phone number. onCreate hides the title
 * bar's add and search buttons and wires the back, register and get-password buttons to separate
 * listener classes. It also creates a RetrievePasswordHandler, which onResume installs as the
 * app's hq handler. validatePhone checks a number's length and reports problems in a dialog.
 */
package obnonia.qlmobile.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ToastHelper;

public class RetrievePasswordActivity extends BaseActivity{
	
	QLMobile app3;
	private Button registButton;
	private Button passwordButton;
	EditText phoneEdit;
	Context context7;
	private TextView titleView;
	Handler handler5;
	String phone;
	private ProgressDialog progressDialog3;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
				
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);	
		
		titleView=(TextView)findViewById(R.id.title);
		titleView.setText("用户注册/密码获取");
		app3 = (QLMobile)getApplication();

		context7 = this;
		
		progressDialog3 = null;
		
		ImageButton addBtn = (ImageButton)findViewById(R.id.add_btn);
		addBtn.setVisibility(View.INVISIBLE);
		
		Button searchBtn = (Button)findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.INVISIBLE);

		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new RetrievePasswordFinishListener(this));
				
		phoneEdit = (EditText) findViewById(R.id.edit_phonenum);
		
		registButton = (Button) findViewById(R.id.button_regist);
		registButton.setOnClickListener(registListener);
		
		passwordButton = (Button) findViewById(R.id.button_getpassword);
		passwordButton.setOnClickListener(passwordListener);

		handler5 = new RetrievePasswordHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * Field initializers run before onCreate, so both listeners already exist when the buttons are
	 * wired there.
	 */
	private View.OnClickListener registListener = new RetrievePasswordSubmitClickListener(this);
	
	private View.OnClickListener passwordListener = new RetrievePasswordClickListener(this);	

	@Override
	protected void onResume()
	{
		super.onResume();
		// The handler is re-registered on every resume, so replies reach this screen again after
		// another screen has taken the app's handler.
		app3.setHqHandler(handler5);
	}
	
	/**
	 * Requires a non-null string. An empty string gives the "cannot be empty" message, and any
	 * length other than 11 gives the "wrong number" message. For example, "1381234567" has 10
	 * characters and fails.
	 */
	boolean validatePhone(String content)
	{
		if (content.length() < 1)
		{
			ToastHelper.showDialog(context7, "手机号不能为空！");
			return false;
		}
		if (content.length() != 11)
		{
			ToastHelper.showDialog(context7, "手机号错误！");
			return false;
		}

		return true;
	}

}
