/*
 * Runs the fund account-opening form. On creation it registers its handler, sends request 60, then
 * builds the spinners and prefills text fields from app.accountData. Replies reach handleResponse.
 * A 60 reply loads fund companies into companyList and triggers request 58, whose reply copies
 * into filteredCompanies only the companies with no matching existing account code. Package
 * listener classes write back into package-private fields such as selectedCompanyCode and
 * oldAccountLayout. Submission sends request 61, and its reply carries the new account number.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import app.model.DataTable;
import app.model.DisplayItem;
import trade.request.AccountData;
import trade.request.TradeRequests;

public class OpenAccountActivity_New extends TradeBaseActivity{
    public static final String TAG = "OpenAccountActivity_New";
      private Button registerButton;
      
      private EditText nameEdit;
      private EditText idNumberEdit;
      /**
       * 个人或机构
       */
      private Spinner personalOrOrgSpinner;
      /**
       * 证件类型
       */
      Spinner certTypeSpinner;
      ArrayAdapter<String> certTypeAdapter;
      String certTypeCode;
      int selectedCertIndex = 0;      
      final String[] certTypes = {"身份证","护照","营业执照",
              "军官证","其他","解放军文职干部证","警官证",
              "解放军士兵证","户口簿","港澳回乡通行证","台湾通行证及其他有效旅行证",
              "外国护照","武警文职干部证","武警士兵证","全国组织机构代码","海外客户编号",
              "其他有效证件"};
      /**
       * codeChars has the same length as certTypes, 17 entries, so any index valid in one is valid
       * in the other.
       */
      final String[] codeChars = {"0","1","2","3","4",
              "5","6","7","8","9","A","B","C","D",
              "E","F","G"};
  EditText fundCompanyEdit;
  /**
   * 基金公司
   */
  Spinner companySpinner;
  /**
   * 账户种类
   */
  private Spinner accountTypeSpinner;
  /**
   * 原账号
   */
  EditText oldAccountEdit;
  View oldAccountLayout;
  /**
   * 详细地址
   */
  private EditText addressEdit;
  /**
   * 邮政编码
   */
  private EditText postalCodeEdit;
  private EditText telEdit;
  private EditText mobileEdit;
  private EditText emailEdit;
  private EditText contactEdit;
  private EditText nationalityEdit;
  /**
   * 性别
   */
  private Spinner genderSpinner;
  private EditText remarkEdit;

  final String[] orgCertTypes = {"营业执照","全国组织机构代码"};
  /**
   * Same length as orgCertTypes, so one index serves both arrays.
   */
  private final String[] regTypeCodes = {"2","D"};
  View.OnClickListener submitClickListener = new SubmitClickListener(this);
  /**
   * Starts empty and is sent as-is with request 60; onOpenAccountSuccess overwrites it with the
   * account number from the 61 reply.
   */
  private String accountNumber = "";
  private boolean formFilled = false;
  /**
   * Every company from the 60 reply, before filtering; it is not bound to any adapter, so changes
   * here do not appear in the spinner.
   */
  private ArrayList<DisplayItem> companyList = new ArrayList<DisplayItem>();
  private ArrayAdapter<DisplayItem> companyAdapter;
  /**
   * Backing list of companyAdapter; FundCompanySelectListener reads it by spinner position, so its
   * contents and the adapter must be kept in step through notifyDataSetChanged.
   */
  ArrayList<DisplayItem> filteredCompanies = new ArrayList<DisplayItem>();
  /**
   * Stays null until a company is selected, and submitOpenAccount refuses to send while it is null
   * or empty.
   */
  String selectedCompanyCode;
  
  @Override
  protected void onCreate(Bundle icicle) {
	  super.onCreate(icicle);
	  Logger.logInfo("-----------onCreate------------------");
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  final int screenLayout = R.layout.shiji_openaccount_fullscreen;
	  setContentView(screenLayout);
      app = (QLMobile)getApplication();
      parentContext = this;
      // The handler must exist before requestAccountInfo, which registers it with the application
      // so the 60 reply is routed back to this screen.
      handler = new OpenAccountNewHandler(this, this);
      requestAccountInfo();
      
      // companyAdapter, which both company replies use, is created in here.
      initViews();
  }
public void initViews() {
      ((TextView)findViewById(R.id.title)).setText("基金开户");
      Button back = (Button)findViewById(R.id.btn_back);
      back.setVisibility(View.VISIBLE);
      back.setOnClickListener(new FinishClickListener(this));
      registerButton = (Button)findViewById(R.id.btn_register);
      registerButton.setOnClickListener(submitClickListener);

      nameEdit = (EditText)findViewById(R.id.simple_text_0);
	  // Name and ID number come from the logged-in account data and are set only here;
	  // fillFormFields never touches them.
	  String clientName = app.accountData.customerName;
	  nameEdit.setText(clientName);

	  idNumberEdit = (EditText)findViewById(R.id.simple_text_1);
	  String idNumber = app.accountData.idNumber;
	  idNumberEdit.setText(idNumber);

      String[] personalOrOrg = {"个人","机构"};
      personalOrOrgSpinner = (Spinner)findViewById(R.id.spinner_0);
      ArrayAdapter<String> personalOrOrgAdapter = new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item, personalOrOrg);
      personalOrOrgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      personalOrOrgSpinner.setAdapter(personalOrOrgAdapter);
      personalOrOrgSpinner.setOnItemSelectedListener(new PositionSelectListener(this));
      // Defaults to the organisation entry (index 1) and hides the certificate-type row at the
      // same time.
      personalOrOrgSpinner.setSelection(1);//1-机构; 0-个人
      findViewById(R.id.layout_certtype).setVisibility(View.GONE);

      certTypeSpinner = (Spinner)findViewById(R.id.spinner_1);
      certTypeAdapter = new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item, certTypes);
      certTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      certTypeSpinner.setAdapter(certTypeAdapter);
      certTypeSpinner.setOnItemSelectedListener(new CertTypeSelectListener(this));
      certTypeSpinner.setSelection(0);
      
      fundCompanyEdit = (EditText)findViewById(R.id.simple_text_3);
      // The spinner shows filteredCompanies, which stays empty until the 58 reply has been
      // filtered.
      companySpinner = (Spinner)findViewById(R.id.simple_text_4);
      companyAdapter = new ArrayAdapter<DisplayItem>(this,
              android.R.layout.simple_spinner_item, filteredCompanies);
      
      companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      companySpinner.setAdapter(companyAdapter);
      companySpinner.setPrompt("请选择基金公司：");
      companySpinner.setOnItemSelectedListener(new FundCompanySelectListener(this));
      
      oldAccountEdit = (EditText)findViewById(R.id.simple_text_6);
      oldAccountLayout = findViewById(R.id.layout_text_6);

      String[] accountTypes = {"首次开设基金账号","使用已有基金账号(需输入原账号)"};
      accountTypeSpinner = (Spinner)findViewById(R.id.spinner_flag);
      ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item, accountTypes);
      accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      accountTypeSpinner.setAdapter(accountTypeAdapter);
      accountTypeSpinner.setOnItemSelectedListener(new AccountTypeSelectListener(this));
      // Index 0 means a first-time account: AccountTypeSelectListener hides the old-account row
      // for it, and submitOpenAccount then sends no old account number.
      accountTypeSpinner.setSelection(0);
      // Runs before genderSpinner is created below, so this first fill leaves gender untouched;
      // gender is applied on the later fill from onResume.
      fillFormFields();

      String[] genderLabels = {"男","女"};
      genderSpinner = (Spinner)findViewById(R.id.simple_text_15);
      ArrayAdapter<String> gendaerAdapter = new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item, genderLabels);
      gendaerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      genderSpinner.setAdapter(gendaerAdapter);
	  

}//end of initViews()
  /**
   * Registers this screen's handler before sending, so the reply to request 60 reaches
   * handleResponse.
   */
  public void requestAccountInfo() {
	  app.setTradeHandler(handler);
      AccountData accMgr = app.accountData;
      TradeRequests.sendRequest60(app.tradeSession,accMgr, accountNumber,"");
  }
  public void onResumeHook() {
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
		Logger.logInfoTag(TAG, "onResume");
		onResumeHook();
		// The first resume fills the form from defaultAccount, gender included. Later resumes keep
		// what the user typed into those fields.
		if(!formFilled){
			fillFormFields();
			formFilled = true;
		}
	}
	
	
	
// *****************************************************************************
	private void filterCompanyList(Message msg) {
		// Keeps each company from companyList whose name differs, ignoring case, from the code of
		// every account in app.accountData.accounts. For example, with companies "ab" and "CD" and
		// one account coded "AB", only "CD" is added. The reply table is read only for its row
		// count, and matches are appended to filteredCompanies without clearing it first.
		DataTable dtResult = (DataTable) msg.obj;
		int num = dtResult.getRowCount();
		Logger.logInfoTag("OF", "doCommand58.num=======" + num);
		for (DisplayItem item : companyList) {
			boolean integral = true;
			for (AccountData.AccountInfo info : app.accountData.accounts) {
				if (info.code.compareToIgnoreCase(item.name) == 0) {
					integral = false;
					break;
				}
			}
			if(integral)filteredCompanies.add(item);
		}
		companyAdapter.notifyDataSetChanged();
	}
	/**
	 * Always hides the progress indicator first, then acts only on messages whose what is 200,
	 * dispatching on the request code in arg1; any other code is ignored.
	 */
	final void handleResponse(Message msg) {
		dismissProgress();
		if(msg.what == 200){
			final int code = msg.arg1;
			switch(code){
			case 58: 
				filterCompanyList(msg);
				break;
			// Loading must come before request 58 is sent, because the 58 reply filters the
			// companyList filled here.
			case 60:
				loadCompanyList(msg);
				requestCompanyDetail();
				break;
			case 61:
				onOpenAccountSuccess(msg);
				break;
			}
		}
	}
	
	final void requestCompanyDetail() {
		app.setTradeHandler(handler);
    	TradeRequests.sendRequest58(app.tradeSession, app.accountData);
	}
    
	final void refreshFields() {
		fillFormFields();
	}
	final void onSubmitClicked() {
        submitOpenAccount();
	}
    
	/**
	 * Switches the fund trade screen back to its first tab.
	 */
	final void resetProgress() {
		app.fundTradeActivity.setCurrentTab(0);
	}
	
	
	/**
	 * Copies defaultAccount values into the form, looking each view up again so it works both from
	 * initViews and from onResume. The contact, nationality and remark fields are only looked up,
	 * never prefilled.
	 */
	public void fillFormFields() {
		oldAccountEdit = (EditText)findViewById(R.id.simple_text_6);
		oldAccountEdit.setText(app.accountData.defaultAccount.accountNo);//设置默认账号

		fundCompanyEdit = (EditText)findViewById(R.id.simple_text_3);
		fundCompanyEdit.setText(app.accountData.defaultAccount.code);

		addressEdit = (EditText)findViewById(R.id.simple_text_7);
		addressEdit.setText(app.accountData.defaultAccount.extraH);//设置默认地址

		telEdit = (EditText)findViewById(R.id.simple_text_8);
		telEdit.setText(app.accountData.defaultAccount.extraI);

		postalCodeEdit = (EditText)findViewById(R.id.simple_text_9);
		postalCodeEdit.setText(app.accountData.defaultAccount.extraJ);//设置邮编

		emailEdit = (EditText)findViewById(R.id.simple_text_10);
		emailEdit.setText(app.accountData.defaultAccount.extraK);

		mobileEdit = (EditText)findViewById(R.id.simple_text_11);
		mobileEdit.setText(app.accountData.defaultAccount.extraL);

        contactEdit = (EditText)findViewById(R.id.simple_text_12);
        nationalityEdit = (EditText)findViewById(R.id.simple_text_13);
        remarkEdit = (EditText)findViewById(R.id.simple_text_14);
        if(genderSpinner != null){
        	int sex = app.accountData.defaultAccount.kind;
        	// Only 0 and 1 are valid indices into the two gender labels; any other kind keeps the
        	// current selection.
        	if(sex == 0 || sex == 1)
        		genderSpinner.setSelection(app.accountData.defaultAccount.kind);//设置性别
        }
	}
	/**
	 * Checks run in the order address, postal code, company, and the first failure shows a dialog
	 * and sends nothing. On success the progress indicator is shown, and handleResponse hides it
	 * again. The old account number is sent only when the account type is not index 0, gender is
	 * sent as its spinner position "0" or "1", and appending "" turns each Editable into a String.
	 */
	private void submitOpenAccount(){
		if(addressEdit.getText().length() == 0){
			ToastHelper.showDialog(parentContext, "请输入详细地址！");
			return;
		}
		if(postalCodeEdit.getText().length() == 0){
			ToastHelper.showDialog(parentContext, "请输入邮政编码！");
			return;
		}
		if(selectedCompanyCode == null||selectedCompanyCode.length() == 0){
			ToastHelper.showDialog(parentContext, "请选择基金公司！");
			return;
		}else{
			showProgress();
			app.setTradeHandler(handler);
			AccountData accMgr = app.accountData;
			String jjzh = (accountTypeSpinner.getSelectedItemPosition() == 0) ? "" : oldAccountEdit.getText().toString();
			/*基金开户-发送服务请求*/
			TradeRequests.sendRequest61(app.tradeSession,accMgr,jjzh,selectedCompanyCode,idNumberEdit.getText()+"",
			certTypeCode,fundCompanyEdit.getText()+"",genderSpinner.getSelectedItemPosition()+"",
			addressEdit.getText()+"",postalCodeEdit.getText()+"",telEdit.getText()+"",emailEdit.getText()+"",
			contactEdit.getText()+"",nationalityEdit.getText()+"",mobileEdit.getText()+"",remarkEdit.getText()+"");
		}
	}


	/**
	 * Reads the first row of the 61 reply and keeps the account number, then shows a success
	 * dialog whose button is handled by OpenAccountNewDialogListener.
	 */
	private void onOpenAccountSuccess(Message msg) {
        DataTable dtResult = (DataTable)msg.obj;
        dtResult.firstRow();
		/*基金账号 20*/
        accountNumber = dtResult.getString(20);
        Logger.logInfo("基金账号jjzh====="+accountNumber);
        new AlertDialog.Builder(this).setTitle("基金开户")
        .setMessage("开户成功！").setPositiveButton("确定",
        		new OpenAccountNewDialogListener(this)).create().show();
	}
    /**
     * Appends one item per reply row, using the column-30 value as name, which later serves as the
     * company code, and column 31 as label. The adapter is notified, but it shows
     * filteredCompanies, so the spinner changes only after filtering.
     */
    private void loadCompanyList(Message msg) {
        DataTable dtResult = (DataTable)msg.obj;
        int num = dtResult.getRowCount();
        Logger.logInfoTag("OF", "doCommand60.num=======" + num);
        for (int i = 0; i < num; i++) {
            dtResult.seekRow(i);
            DisplayItem item = new DisplayItem();
            item.name = dtResult.getString(30);/*基金公司编号 30*/
            item.label = dtResult.getString(31);
            companyList.add(item);
        }
        companyAdapter.notifyDataSetChanged();
    }

}
