/*
 * Screen for viewing and changing a customer's profile. On creation it requests the current
 * record, fills the contact fields from the reply, and lets the user submit changes after
 * re-entering name and ID number. Every request goes through app.tradeSession with this activity's
 * handler attached just before the call, so replies reach PersonalInfoMessageHandler. personalInfo
 * holds the last loaded record, and validateInput checks the typed name and ID against it.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.BaseActivity;
import trade.core.config.CustomerInfo;
import app.model.DataTable;
import trade.request.RecordParser;

//客户资料修改
public class TradePersonalInfoActivity extends BaseActivity {
	private Button backButton;
	private Button modifyButton;
	private Button queryButton ;
	EditText nameEdit;
	EditText identifyEdit;
	EditText phoneEdit;
	EditText mobilePhoneEdit;
	EditText zipEdit;
	EditText addressEdit;
	EditText emailEdit;
	CustomerInfo customerInfo;
	/**
	 * Created once and only reset in place, so the null checks on it always pass.
	 */
	RecordParser.DetailRecord personalInfo = new RecordParser.DetailRecord();
	public static final String TAG = TradePersonalInfoActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_modify_personalinfo);
		
		TextView txt = (TextView) findViewById(R.id.title);
		txt.setText("客户资料修改");
		loadCustomerInfo();
		initCallback();	
		findViews();
		setListeners();
		sendRequest(1) ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void loadCustomerInfo() {
		customerInfo = app.tradeConfig.loadPasswordInfo();
	}

	protected void setListeners() {
		backButton.setOnClickListener(new PersonalInfoCloseListener(this));
		queryButton.setOnClickListener(new PersonalInfoClickListener(this));
		modifyButton.setOnClickListener(new PersonalInfoQueryClickListener(this));
	}

	protected void findViews() {
		this.nameEdit = ((EditText) findViewById(R.id.simple_text_name));
		this.identifyEdit = ((EditText) findViewById(R.id.simple_text_identify));
		this.phoneEdit = ((EditText) findViewById(R.id.simple_text_phone));
		this.mobilePhoneEdit = ((EditText) findViewById(R.id.simple_text_mobilephone));
		this.zipEdit = ((EditText) findViewById(R.id.simple_text_zip));
		this.addressEdit = ((EditText) findViewById(R.id.simple_text_address));
		this.emailEdit = ((EditText) findViewById(R.id.simple_text_email));
		if (customerInfo != null) {
			this.nameEdit.setHint(customerInfo.accountCheck.nameHint);
			this.identifyEdit.setHint(customerInfo.accountCheck.idNumberHint);
		}
		this.queryButton = ((Button) findViewById(R.id.btn_query));
		this.modifyButton = ((Button) findViewById(R.id.btn_modify));
		this.backButton = ((Button) findViewById(R.id.btn_back));
	}

	protected void initCallback() {
		handler = new PersonalInfoMessageHandler(this, this);
	}

	/**
	 * A null table is logged and ignored. The dialog can't be dismissed with back, so the user
	 * must press the button, whose listener is PersonalInfoResetListener.
	 */
	void showRequestSent(DataTable mdbf) {
		if (mdbf == null) {
			Logger.logError(TAG, "doRequest_201--->mdbf == null");
			return;
		}
		AlertDialog buildDialog = new AlertDialog.Builder(context)
				.setTitle("提示").setMessage("请求已发送")
				.setCancelable(false)
				.setPositiveButton("确定", new PersonalInfoResetListener(this))
				.create();
		buildDialog.show();
	}

	/**
	 * Shows progress and attaches this screen's handler to the shared session before each request,
	 * so the reply reaches this screen rather than whatever handler the session held before.
	 */
	void sendRequest(int reqType) {
		showProgress() ;
		this.app.tradeSession.setHandler(this.handler);
		this.app.tradeSession.queryMinuteBars(reqType);
	}

	final void submitModify(String name, String identify, 
			String phone, String mobilePhone, String zip, String address, String email, 
			String arg8, String arg9, String arg10) {
		
		// validateInput reads the edit fields, not the name and identify arguments. A failure
		// shows a dialog and sends nothing.
		if(!validateInput(name, identify)) return ;
		
		showProgress() ;
		this.app.tradeSession.setHandler(this.handler);
		this.app.tradeSession.queryPrivateAccount(name, identify, phone, mobilePhone, zip, address, email, arg8, arg9, arg10) ;
	}

	/**
	 * A null table leaves the previously loaded record as it was. Otherwise the record is reset
	 * and refilled from fixed column indexes before being shown.
	 */
	void fillPersonalInfo(DataTable mdbf) {
		if (mdbf == null) {
			Logger.logError(TAG, "doRequest_200--->mdbf == null");
			return;
		}
		personalInfo.reset() ;
		
		personalInfo.orderNo = mdbf.getString(21);
		personalInfo.stockName = mdbf.getString(23);
		personalInfo.amount = mdbf.getString(27);
		personalInfo.commission = mdbf.getString(28);
		personalInfo.volume = mdbf.getString(26);
		personalInfo.price = mdbf.getString(25);
		personalInfo.direction = mdbf.getString(24);
		personalInfo.holdVolume = mdbf.getString(44);
		personalInfo.errorMsg = mdbf.getString(45);
		
		showPersonalInfo(personalInfo);
	}
	
	/**
	 * Both fields must be non-empty and must equal the loaded record: the name matches orderNo
	 * (column 21) and the ID matches stockName (column 23). The first mismatch focuses its field
	 * and stops the check.
	 */
	private boolean validateInput(String name, String identify) {
		String tmpName = nameEdit.getText().toString();
		
		if(tmpName.length()<=0 || 
				(personalInfo!=null && !tmpName.equals(personalInfo.orderNo))) {
			ToastHelper.showDialog(context, "客户姓名不正确！");
			nameEdit.requestFocusFromTouch();
			return false;
		}
		
		tmpName = identifyEdit.getText().toString() ;
		if(tmpName.length()<=0 || 
				(personalInfo!=null && !tmpName.equals(personalInfo.stockName))) {
			ToastHelper.showDialog(context, "证件号码不正确！");
			identifyEdit.requestFocusFromTouch();
			return false;
		}
		return true;
	}

	/**
	 * Name and ID are blanked so only their hints show, which means the user must type them again
	 * to pass validateInput. The contact fields take columns 27, 28, 25, 26 and 24 through amount,
	 * commission, price, volume and direction.
	 */
	private void showPersonalInfo(RecordParser.DetailRecord obj) {
		if (obj == null) {
			Logger.logError(TAG, "updateData--->obj == null");
			return;
		}
		nameEdit.setText("");
		identifyEdit.setText("");
		if (customerInfo != null) {
			nameEdit.setHint(customerInfo.accountCheck.nameHint);
			identifyEdit.setHint(customerInfo.accountCheck.idNumberHint);
		}
		phoneEdit.setText(obj.amount);
		mobilePhoneEdit.setText(obj.commission);
		zipEdit.setText(obj.price);
		emailEdit.setText(obj.volume);
		addressEdit.setText(obj.direction);
	}
	

}
