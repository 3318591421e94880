/*
 * Builds a fund account opening form as a self-contained view and drives it through a chain of
 * trade requests. The one-argument constructor loads FundConfig into parallel name and code arrays
 * and inflates a text panel and a register panel. It then fills the form from app.accountData and
 * shows the text panel in container. Replies reach dispatchMessage: a 60 reply fills
 * companyResults and sends request 58, and the 58 reply copies the companies not already opened
 * into filteredResults, the list behind the fund company spinner. commitRegistration checks the
 * form and sends request 61, and a 61 reply reads the new fund account and reports success. Each
 * request first installs this view's handler on the application.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import trade.core.config.FundConfig;
import app.model.DisplayItem;
import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeRequests;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.DialogUtil;

public class Layout_Fund_KH extends LinearLayout {

	public static final String TAG = Layout_Fund_KH.class.getSimpleName();
	FundConfig openAccountConfig;
	String[] companyNames;
	String[] companyCodes;
	String[] typeNames;
	private String[] typeCodes;

	Spinner companySpinner;
	EditText branchEdit;
	EditText fundAccountEdit;
	private Spinner accountTypeSpinner;
	private Spinner certTypeSpinner;
	private Spinner flagSpinner;
	private EditText accountNumber;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText contactEdit;
	private EditText postalCodeEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText field12Edit;
	private EditText field13Edit;
	private EditText field14Edit;

	private Button resetButton;
	private Button commitButton;
	private Button registerButton;
	
	private Spinner fundCompanySpinner;
	ArrayAdapter<String> companyNameAdapter;
	private ArrayAdapter<DisplayItem> resultAdapter;
		
	protected QLMobile app;
	LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);

	protected Context context;
	protected View rootView;
	
	private View textPanel;
	private View registerPanel;
	private LinearLayout container;
	
	/**
	 * Handed to app.setTradeHandler before every request sent from this view.
	 */
	protected Handler handler = new KhMessageHandler(this);
	View.OnClickListener clickListener = new KhButtonClickListener(this);

	/**
	 * Stays empty until a 61 reply sets it; requestAccountInfo sends its value with request 60.
	 */
	private String fundAccount = "";
	/**
	 * Holds every company from 60 replies before filtering; no adapter shows this list directly.
	 */
	private ArrayList<DisplayItem> companyResults = new ArrayList<DisplayItem>();
	/**
	 * resultAdapter wraps this list, so it must be changed in place, not replaced, for the spinner
	 * to see updates.
	 */
	ArrayList<DisplayItem> filteredResults = new ArrayList<DisplayItem>();
	/**
	 * Only read in this class, by commitRegistration, which refuses to submit while it is null or
	 * empty.
	 */
	String companyCode;
	String companyName;


	public Layout_Fund_KH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Layout_Fund_KH(Context context) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	/**
	 * The handler is installed first so that the 58 reply reaches this view.
	 */
	final void requestQuery() {
		this.app.setTradeHandler(handler);
		TradeRequests.sendRequest58(this.app.tradeSession, this.app.accountData);
	}
	
	/**
	 * The panel is added without childParams, unlike in showTextPanel, so it takes container's
	 * default params.
	 */
	final void showRegisterPanel() {
		container.removeAllViews();
		container.addView(registerPanel);
	}
	
	private void onOpenAccountSuccess(Message msg){
		DataTable packet = (DataTable) msg.obj;
		packet.firstRow();
		// Column 20 of the first row is kept as the new fund account for requestAccountInfo.
		fundAccount = packet.getString(20);
		Logger.logInfo("基金账号jjzh====="+fundAccount);
		// The dialog is built on app.mainTabHost, not on this view's context.
		AlertDialog.Builder builder = new AlertDialog.Builder(app.mainTabHost);
		builder.setTitle("基金开户");
		builder.setMessage("开户成功！");
		builder.setPositiveButton("确定", new KhCancelListener(this));
		builder.create().show();
	}
	
	final void submit() {
		commitRegistration();
	}
	
	final void refresh() {
	}
	
	private void initView() {

		Logger.logInfoTag(TAG, "initView");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Null on the first run. The inflated view has no params until addView gives it defaults,
		// which getLayoutParams then returns.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate( R.layout.shiji_openaccount, null);
			addView(rootView);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(params);
		}
		// Order matters. initViews reads the arrays and FundConfig loaded here, and showTextPanel
		// needs the container that initViews finds.
		loadConfig();
		initViews();
		showTextPanel();
		
		// childParams is the same object showTextPanel passed to container, so this margin reaches
		// the text panel at its next layout.
		childParams.topMargin = 0;
		onViewsReady();
		initData();
	}
	
	protected void onViewsReady() {
		
	}
	
	protected void initData() {
		
	}

	protected void dispatchMessage(Message msg) {
		// Only what 200 is handled; any other what value or subcommand has no effect.
		if (msg.what == 200) {
			int subCmd = msg.arg1;
			switch (subCmd) {
			case 58:
				onFilterMessage(msg);
				break;
			case 60:
				onCompaniesMessage(msg);
				//加载数据后拉取用户已开基金账户信息，并与本地基金公司列表对照，剔除列表中已开的公司
				requestQuery();
				break;
			case 61:
				onOpenAccountSuccess(msg);
				break;
			}
		}
	}
	
	public void initViews() {
		
		container = (LinearLayout) findViewById(R.id.container);
		
		// Both panels are inflated unattached; container shows one of them at a time.
		textPanel = LayoutInflater.from(context).inflate(R.layout.shiji_openaccount_text, null);
		registerPanel = LayoutInflater.from(context).inflate(R.layout.shiji_openaccount_register, null);

		commitButton = (Button) textPanel.findViewById(R.id.btn_commit);
		resetButton = (Button) textPanel.findViewById(R.id.btn_reset);
		
		commitButton.setOnClickListener(clickListener);
		resetButton.setOnClickListener(clickListener);
		resetButton.setVisibility(View.GONE);
		// Without a register panel, only the commit and reset buttons are wired and every form
		// field stays null.
		if (registerPanel == null)
			return;
			
		registerButton = (Button) registerPanel.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(clickListener);
		
		accountNumber = (EditText) registerPanel.findViewById(R.id.simple_text_0);
		accountNumber.setText(this.app.accountData.accountId);
		nameEdit = (EditText) registerPanel.findViewById(R.id.simple_text_1);
		nameEdit.setText(this.app.accountData.customerName);
		
		certTypeSpinner = (Spinner) registerPanel.findViewById(R.id.spinner_0);
		// This spinner lists FundConfig.orgTypes. When showOrgType is false its row is hidden, but
		// its listener is still attached.
		ArrayAdapter<FundConfig.CertCategory> typeAdapter = new ArrayAdapter<FundConfig.CertCategory>(context, android.R.layout.simple_spinner_item, openAccountConfig.orgTypes);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		certTypeSpinner.setAdapter(typeAdapter);
		certTypeSpinner.setOnItemSelectedListener(new KhTypeSelectedListener(this));
		certTypeSpinner.setSelection(0);
		View layoutCertType = registerPanel.findViewById(R.id.layout_certtype);
		layoutCertType.setVisibility(openAccountConfig.showOrgType ? View.VISIBLE : View.GONE);
		
		companySpinner = (Spinner) registerPanel.findViewById(R.id.spinner_1);
		// companyNames comes from certTypes in loadConfig, so each spinner position matches the
		// same index in companyCodes.
		companyNameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, companyNames);
		companyNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companySpinner.setAdapter(companyNameAdapter);
		companySpinner.setOnItemSelectedListener(new KhItemSelectedListener(this));
		companySpinner.setSelection(0);
		
		branchEdit = (EditText) registerPanel.findViewById(R.id.simple_text_3);
		
		fundCompanySpinner = (Spinner) registerPanel.findViewById(R.id.simple_text_4);
		// Backed by filteredResults, so the spinner starts empty and fills only after the 58
		// reply.
		resultAdapter = new ArrayAdapter<DisplayItem>(context, android.R.layout.simple_spinner_item, filteredResults);
		resultAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fundCompanySpinner.setAdapter(resultAdapter);
		fundCompanySpinner.setPrompt("请选择基金公司：");
		fundCompanySpinner.setOnItemSelectedListener(new KhFundCodeSelectedListener(this));
		
		fundAccountEdit = (EditText) registerPanel.findViewById(R.id.simple_text_6);
		
		flagSpinner = (Spinner) registerPanel.findViewById(R.id.spinner_flag);
		ArrayAdapter<FundConfig.OpenFlag> enableAdapter = new ArrayAdapter<FundConfig.OpenFlag>(context, android.R.layout.simple_spinner_item,
				openAccountConfig.openFlags);
		enableAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flagSpinner.setAdapter(enableAdapter);
		flagSpinner.setOnItemSelectedListener(new KhEnableSelectedListener(this));
		
		// This runs before accountTypeSpinner is assigned below, so on this call bindFields skips
		// its account type selection.
		bindFields();
		
		accountTypeSpinner = (Spinner) registerPanel.findViewById(R.id.simple_text_15);
		ArrayAdapter<FundConfig.BankItem> accountTypeAdapter = new ArrayAdapter<FundConfig.BankItem>(context, android.R.layout.simple_spinner_item,
				openAccountConfig.genders);
		accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountTypeSpinner.setAdapter(accountTypeAdapter);
	}

	public void bindFields() {
		if (registerPanel == null)
			return;
			
		fundAccountEdit = (EditText) registerPanel.findViewById(R.id.simple_text_6);
		
		branchEdit = (EditText) registerPanel.findViewById(R.id.simple_text_3);
		// Requires app.accountData.defaultAccount to be non-null.
		branchEdit.setText(this.app.accountData.defaultAccount.branch);
		
		addressEdit = (EditText) registerPanel.findViewById(R.id.simple_text_7);
		addressEdit.setText(this.app.accountData.defaultAccount.extraH);
		contactEdit = (EditText) registerPanel.findViewById(R.id.simple_text_8);
		contactEdit.setText(this.app.accountData.defaultAccount.extraI);
		postalCodeEdit = (EditText) registerPanel.findViewById(R.id.simple_text_9);
		postalCodeEdit.setText(this.app.accountData.defaultAccount.extraJ);
		phoneEdit = (EditText) registerPanel.findViewById(R.id.simple_text_10);
		phoneEdit.setText(this.app.accountData.defaultAccount.extraK);
		emailEdit = (EditText) registerPanel.findViewById(R.id.simple_text_11);
		emailEdit.setText(this.app.accountData.defaultAccount.extraL);
		field12Edit = (EditText) registerPanel.findViewById(R.id.simple_text_12);
		field13Edit = (EditText) registerPanel.findViewById(R.id.simple_text_13);
		field14Edit = (EditText) registerPanel.findViewById(R.id.simple_text_14);

		// Only kinds 0 and 1 move the selection, using the kind as the position in
		// openAccountConfig.genders. Any other kind keeps the current item.
		if (accountTypeSpinner != null)
		{
			int accountType = this.app.accountData.defaultAccount.kind;
			if(accountType==0||accountType==1)
				accountTypeSpinner.setSelection(this.app.accountData.defaultAccount.kind);
		}
	}
	
	protected void loadConfig() {
		openAccountConfig = this.app.tradeConfig.loadOpenAccountInfo();
		// Builds parallel arrays so that index i holds the name and code of the same entry. An
		// empty config list gives zero-length arrays and an empty spinner.
		int count = openAccountConfig.certTypes.size();
		companyNames = new String[count];
		companyCodes = new String[count];
		for (int i = 0; i < count; ++i) {
			FundConfig.CertType type = openAccountConfig.certTypes.get(i);
			companyNames[i] = type.name;
			companyCodes[i] = type.code;
		}

		// count is reused for the second list.
		count = openAccountConfig.orgCertTypes.size();
		typeNames = new String[count];
		typeCodes = new String[count];
		for (int i = 0; i < count; ++i) {
			FundConfig.CertType type = openAccountConfig.orgCertTypes.get(i);
			typeNames[i] = type.name;
			typeCodes[i] = type.code;
		}
	}

	
	public void onDisconnectMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
		this.setLoadingState(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.trade_disconnect_title);
		builder.setMessage(R.string.trade_disconnect_msg);
		builder.setCancelable(false);
		// The dialog cannot be cancelled, so KhRetryListenerS on its only button is the single way
		// out.
		builder.setPositiveButton("确定", new KhRetryListenerS(this));
		builder.create().show();
	}

	protected void setLoadingState(boolean loading) {
		
	}

	
	public void showTextPanel() {
		container.removeAllViews();
		container.addView(textPanel, childParams);
	}
	
	public void onErrorMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_RET_ERROR");
		setLoadingState(false);
		String errorMsg = (String) msg.obj;
		if (errorMsg.length() > 0) {
			DialogUtil.showAlert(context, "提示", errorMsg);
		}
	}
	
	public void onTimeoutMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
		this.setLoadingState(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.trade_timeout_title);
		builder.setMessage(R.string.trade_timeout_msg);
		// This dialog stays cancellable, so it can close without KhRetryListenerU running.
		builder.setPositiveButton("确定",
				new KhRetryListenerU(this));
		builder.create().show();
	}

	public void onLockMessage(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_LOCK");
		this.setLoadingState(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.trade_lock_title);
		builder.setMessage(R.string.trade_lock_msg);
		builder.setPositiveButton("确定", new KhRetryListenerT(this));
		builder.create().show();
	}

  
   private void commitRegistration() {
		// Checks run in the order address, postal code, company. The first missing one shows its
		// message, and nothing is sent.
		if (addressEdit.getText().length() == 0) {
			ToastHelper.showDialog(context, "请输入详细地址！");
			return;
		}
		if (postalCodeEdit.getText().length() == 0) {
			ToastHelper.showDialog(context, "请输入邮政编码！");
			return;
		}
		if (companyCode == null || companyCode.length() == 0) {
			ToastHelper.showDialog(context, "请选择基金公司！");
			return;
		}
		
		this.app.setTradeHandler(handler);
		// The account type code comes from the selected BankItem. With an empty genders list,
		// getSelectedItem returns null and reading code throws.
		TradeRequests.sendRequest61(app.tradeSession, app.accountData, 
		fundAccountEdit.getText().toString(), companyCode, nameEdit.getText().toString(), companyName,
				branchEdit.getText().toString(), ((FundConfig.BankItem) accountTypeSpinner.getSelectedItem()).code,
				addressEdit.getText().toString(), postalCodeEdit.getText().toString(),
				contactEdit.getText().toString(), phoneEdit.getText().toString(), field12Edit.getText().toString(),
				field13Edit.getText().toString(), emailEdit.getText().toString(), field14Edit.getText().toString());
		
			
			return;
	}
	
	public void requestAccountInfo() {
		this.app.setTradeHandler(handler);
		// Sends the stored fundAccount, which is empty before a 61 reply, with an empty last
		// argument.
		TradeRequests.sendRequest60(app.tradeSession, app.accountData, fundAccount, "");
	}
	
	private void onCompaniesMessage(Message msg) {
		DataTable packet = (DataTable) msg.obj;
		// Each row becomes a DisplayItem whose name comes from column 30 and label from column 31,
		// appended to companyResults. A repeated reply appends the same companies again.
		int num = packet.getRowCount();
		Logger.logInfoTag("OF", "doCommand60.num=======" + num);
		for (int i = 0; i < num; i++) {
			packet.seekRow(i);
			DisplayItem node = new DisplayItem();
			node.name = packet.getString(30);
			node.label = packet.getString(31);
			companyResults.add(node);
		}
		// resultAdapter wraps filteredResults, so this call changes nothing on screen until the 58
		// reply fills that list.
		resultAdapter.notifyDataSetChanged();
		
	}

	/**
	 * The packet's row count is only logged. Filtering uses app.accountData.accounts instead.
	 * A company is kept unless an opened account's companyCode equals its name, ignoring case.
	 * filteredResults is not cleared, so a repeated reply adds duplicates.
	 */
	private void onFilterMessage(Message msg) {
		DataTable packet = (DataTable) msg.obj;
		int num = packet.getRowCount();
		Logger.logInfoTag("OF", "doCommand58.num=======" + num);
		// For example, with companies named F1 and F2 and one opened account whose code is f1,
		// only F2 is added.
		for (DisplayItem node : companyResults) {
			boolean show = true;
			for (AccountData.AccountInfo account : this.app.accountData.accounts) {
				if (account.code.compareToIgnoreCase(node.name) == 0) {
					show = false;
					break;
				}
			}
			if (show)
				filteredResults.add(node);
		}
		resultAdapter.notifyDataSetChanged();
	}

	
}
