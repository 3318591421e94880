/*
 * Builds a bank fund transfer form and drives it through the shared trade session. Construction
 * inflates the layout, creates the handler, then the listeners, then binds the views. It then
 * clears the account data's bank lists, resets the fields and sends the first query. Every request
 * method shows the progress dialog and sets this layout's handler on app.tradeSession before
 * calling it. The handle methods close that dialog and react to each reply: code 80 rebuilds the
 * currency list and refreshes, code 2 fills the two info fields from a branch, and code 81 shows
 * the serial number and refreshes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import trade.core.config.DepositInfo.BankAccountItem;
import trade.core.config.DepositInfo.CurrencyInfo;
import app.model.DataTable;
import trade.request.AccountData;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.ui.DialogUtil;

public class Layout_KXCT_QK extends LinearLayout {

	public static final String TAG = "Layout_KXCT_QK";

	protected QLMobile app;
	protected Context context;

	protected TradeTabHost_Base tabHost;
	protected int orderType, accountType, marketType;
	protected String pendingCode;
	/**
	 * Made once in initView and set on the session by every request, so the session holds the
	 * handler of whichever layout called setHandler last.
	 */
	protected Handler handler;
	/**
	 * Holds at most one dialog, and is null whenever none is open because dismissProgressDialog
	 * resets it.
	 */
	protected Dialog progressDialog;

	public Layout_KXCT_QK(Context context, TradeTabHost_Base th) {
		super(context);
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		tabHost = th;

		this.initView();
	}

	private void initExtra() {

	}

	protected View rootView;

	public Button commitButton;
	public Button resetButton;
	public Spinner moneySpinner;
	public Spinner accountSpinner;
	public EditText moneyEdit;
	public EditText hkEdit;
	public EditText availableEdit;
	public EditText accountEdit;

	/**
	 * Backing list of the account spinner; resetFields clears it in place and notifies
	 * accountAdapter instead of replacing it.
	 */
	public ArrayList<String> accountList = new ArrayList<String>();;
	/**
	 * Given to moneyAdapter in bindViews and refilled in place by reloadMoneyList, so the adapter
	 * keeps reading this same list: one name per bank code entry.
	 */
	public ArrayList<String> moneyList = new ArrayList<String>();
	public ArrayAdapter<String> accountAdapter;
	public ArrayAdapter<String> moneyAdapter;
	public int selectedAccount;
	public int selectedMoney;

	/**
	 * Its id is sent with each transfer in sendOrder and used by handleUpdateData to look up a
	 * branch; this class itself never assigns it.
	 */
	protected CurrencyInfo accountInfo = new CurrencyInfo();
	/**
	 * Supplies the bankCode and account that sendOrder sends.
	 */
	protected BankAccountItem orderParams = new BankAccountItem();

	public OnClickListener commitListener;
	public OnClickListener resetListener;
	public AdapterView.OnItemSelectedListener moneySelectedListener;
	public AdapterView.OnItemSelectedListener accountSelectedListener;
	public DatePickerDialog.OnDateSetListener dateSetListener = new KxctDateSetListener(this);

	/**
	 * The button's current text is kept and the date is appended after it, so a second call
	 * appends a second date instead of replacing the first.
	 */
	public void setDateButtonText(int id, int y, int m, int d) {
		Button btn = (Button) findViewById(id);

		if (btn == null)
			return;

		// 免得出现0月，应该算1月
		btn.setText(btn.getText() + "" + y + "年"
				+ Utils.padTwoDigits(m + 1) + "月"
				+ Utils.padTwoDigits(d) + "日");
	}

	public void resetFields() {
		// 重置填入的出入金记录
		moneyEdit.setText("");
		hkEdit.setText("");
		availableEdit.setText("");
		accountEdit.setText("");

		// 重置下拉选项
		if (app.accountData.bankAccountsByCode.size()  <= 0) {
			if (moneySpinner.getCount() > 0) {
				moneyList.clear();
				if (moneyAdapter != null) {
					moneyAdapter.notifyDataSetChanged();
				}
			}

			if (accountSpinner.getCount() > 0) {
				accountList.clear();
				if (accountAdapter != null) {
					accountAdapter.notifyDataSetChanged();
				}
			}
		} else {
			if (moneySpinner.getCount() > 0) {
				moneySpinner.setSelection(0);
			}
		}
	}

	/**
	 * Shows progress, routes session replies to this layout's handler, then asks for the account
	 * summary.
	 */
	public void refreshData() {
		showProgressDialog();
		app.tradeSession.setHandler(handler);
		app.tradeSession.queryAccountSummary();
	}

	/**
	 * Sends the opening query that initView fires; the handler has to exist before this runs.
	 */
	public void requestInit() {
		showProgressDialog();
		app.tradeSession.setHandler(handler);

		// flag ==1
		app.tradeSession.queryHistory(1, "");
	}

	/**
	 * Nothing here validates the input: the amount goes out exactly as typed. The date is the
	 * device's current local date, formatted as year/month/day with slashes.
	 */
	public void sendOrder() {
		showProgressDialog();
		app.tradeSession.setHandler(handler);

		// 发送出入金
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	    String currentTime = sdf.format(new Date());

		Logger.logDebug(TAG, "sendRequest--->" + accountInfo.id + ", " +
				 moneyEdit.getText().toString() + ", " +
				 orderParams.bankCode + ", " +
				 orderParams.account
				 + "," + currentTime);

		// flag ==1
		app.tradeSession.queryHistoryPage(1, "0", accountInfo.id, moneyEdit.getText().toString(), orderParams.bankCode, orderParams.account, currentTime,"" );
	}

	// 显示PorgressDialog
	protected void showProgressDialog() {
		// A dialog left from before, showing or cancelled, is replaced by a new one.
		if (progressDialog != null) {
			dismissProgressDialog();
		}

		// After the dismissal above, progressDialog is always null, so a fresh cancelable dialog
		// is always built and shown.
		if (progressDialog == null) {
			progressDialog = new Dialog(context,
					R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * Checks run in order: account, currency, then amount. The first failure shows a centred toast
	 * and returns false.
	 */
	protected boolean validateInput() {
		String text = null;
		Object selectedItem = null;

		// 银行账户
		selectedItem = accountSpinner.getSelectedItem();
		if (selectedItem == null || selectedItem.toString().length() <= 0) {
			Logger.logError(TAG, "m_spinner_bank is null!");
			Toast toast = Toast.makeText(context, "请选择银行账号！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}

		// 货币类型
		selectedItem = moneySpinner.getSelectedItem();
		if (selectedItem == null || selectedItem.toString().length() <= 0) {
			Logger.logError(TAG, "m_spinner_money is null!");
			Toast toast = Toast.makeText(context, "请选择币种！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}

		// 获取金额输入框信息
		text = moneyEdit.getText().toString();

		// Only "", "0" and "." are rejected, so text such as "0.0" or "00" passes this check.
		if (text.length() <= 0) {
			Logger.logError(TAG, "m_edit_money is null!");
			Toast toast = Toast.makeText(context, "请输入金额！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			moneyEdit.requestFocusFromTouch();

			return false;
		} else if (text.equals("0")) {
			Logger.logError(TAG, "m_edit_money is 0!");
			Toast toast = Toast.makeText(context, "金额不能为0！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			moneyEdit.requestFocusFromTouch();

			return false;
		} else if (text.equals(".")) {
			Logger.logError(TAG, "m_edit_money is not currect!");
			Toast toast = Toast.makeText(context, "请输入正确的金额！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			moneyEdit.requestFocusFromTouch();

			return false;
		}

		return true;
	}

	/**
	 * msg.obj is read as the error text; an empty text closes the progress dialog but shows no
	 * alert.
	 */
	protected void handleRetError(Message msg) {
		Logger.logError(TAG, "proc_MSG_RET_ERROR msg=" + msg.arg1);
		updateProgress(false);

		String errMsg = (String) msg.obj;

		if (errMsg.length() > 0) {
			DialogUtil.showAlert(context, "提示", errMsg);
		}

	}

	protected void handleTimeout(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
		updateProgress(false);
		// The alert appears only after a trade login has finished, and it is built on the main tab
		// host, not on this view's context.
		if (app.tradeLoginDone) {
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_timeout_title)
					.setMessage(R.string.trade_timeout_msg)
					.setPositiveButton("确定",
							new KxctSendMessageClickListener(this))
					.create().show();
		}
	}

	// 取消进度条
	protected void dismissProgressDialog() {
		// cancel runs before dismiss, and the field is then cleared so that showProgressDialog and
		// later calls see that no dialog is open.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Only false does anything; updateProgress(true) leaves the dialog as it is.
	 */
	protected void updateProgress(boolean b) {
		if (!b) {
			dismissProgressDialog();
		}
	}

	protected void handleUpdateData(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_UPDATE_DATA");
		DataTable table;

		// Reply codes other than 80, 2 and 81 fall through untouched, and the progress dialog then
		// stays open.
		switch (msg.arg1) {
		case 80:
			updateProgress(false);
			// The list is rebuilt before notifying the adapter. refreshData then shows a new
			// progress dialog right after this one closed, so the summary query follows at once.
			reloadMoneyList();
			moneyAdapter.notifyDataSetChanged();

			refreshData();
			break;
		case 2:
			updateProgress(false);

			// No branch matching accountInfo.id clears both fields, so earlier values are not left
			// showing.
			AccountData.BranchItem branch =app.accountData.findBranchById(accountInfo.id);

			if (branch != null) {
				hkEdit.setText(branch.name);
				availableEdit.setText(branch.phone);	
			} else {
				hkEdit.setText("");
				availableEdit.setText("");	
			}

			break;
		case 81:
			updateProgress(false);
			table = (DataTable) msg.obj;
			// The cursor is moved to the first row before column 35 is read for the serial number.
			table.firstRow();

			String message = new String();

			message = "您的请求已送出，流水号：" + table.getString(35);

			new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
					.setPositiveButton("确定", new KxctClearTextClickListener(this))
					.create().show();

			refreshData();
			break;
		}
	}

	protected void handleDisconnect(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
		updateProgress(false);
		if (app.tradeLoginDone) {
			// The dialog can't be cancelled, so the only way out is the button handled by
			// ReloadDialogListener.
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_disconnect_title)
					.setMessage(R.string.trade_disconnect_msg)
					.setCancelable(false)
					.setPositiveButton("确定", new ReloadDialogListener(this))
					.create().show();
		}
	}

	protected void handleLock(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_LOCK");
		updateProgress(false);
		if (app.tradeLoginDone) {
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_lock_title)
					.setMessage(R.string.trade_lock_msg)
					.setPositiveButton("确定", new KxctSendMessageDialogListener(this))
					.create().show();
		}
	}

	private void initListeners() {

		{
			// Listeners have to exist before bindViews runs, because bindViews attaches them to
			// the buttons and the currency spinner.
			commitListener = new WithdrawClickListener(this);
			resetListener = new KxctQkClickListener(this);

			// 选择币种事件
			moneySelectedListener = new MoneySpinnerItemSelectedListener(
					this);

			// 选择银行账户事件
			accountSelectedListener = new AccountSpinnerItemSelectedListener(
					this);

		}


	}

	private void bindViews() {

		// Each view is looked up only while its field is null, so calling this again neither looks
		// the view up again nor attaches its listener again.
		if (moneyEdit == null) {
			moneyEdit = (EditText) findViewById(R.id.edit_money);
		}

		if (hkEdit == null) {
			hkEdit = (EditText) findViewById(R.id.edit_hkjy);
		}

		if (availableEdit == null) {
			availableEdit = (EditText) findViewById(R.id.edit_ktje);
		}

		if (accountEdit == null) {
			accountEdit = (EditText) findViewById(R.id.edit_account);
		}

		if (commitButton == null) {
			commitButton = (Button) findViewById(R.id.button_commit);
			commitButton.setOnClickListener(commitListener);
		}

		if (resetButton == null) {
			resetButton = (Button) findViewById(R.id.button_reset);
			resetButton.setOnClickListener(resetListener);
		}


		// 初始化出入金信息
		if (moneySpinner == null) {
			moneySpinner = (Spinner) findViewById(R.id.spinner_money);
			moneyList.clear();

			// The money list is built from the bank data as it stands now. initView clears those
			// lists only after this step.
			for (Map.Entry<Integer, ArrayList<AccountData.BankInfo>> entry : app.accountData.bankAccountsByCode.entrySet()) {
			    ArrayList<AccountData.BankInfo> tempList = entry.getValue();
			    // Takes only the first BankInfo of each code, so each code's list must hold at
			    // least one entry.
			    AccountData.BankInfo tempInfo = tempList.get(0);
			    moneyList.add(tempInfo.name);
			}

			moneyAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, moneyList);
			moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			moneySpinner.setAdapter(moneyAdapter);
			moneySpinner.setOnItemSelectedListener(moneySelectedListener);
			// Selecting the first entry can trigger moneySelectedListener as soon as the spinner
			// lays out.
			moneySpinner.setSelection(0);
		}

		if (accountSpinner == null) {
			accountSpinner = (Spinner) findViewById(R.id.spinner_account);
		}

		// For this qsdm value the money account row is hidden and txt_5 is relabelled.
		if (app.qsdm == 110) {
			TableRow accountRow = (TableRow) findViewById(R.id.table_row_money_account);
			accountRow.setVisibility(View.GONE);

			
			TextView accountName = ((TextView) findViewById(R.id.txt_5));
			accountName.setText("银行账户");
		}
	}

	private void initHandler() {
		handler = new KxctMessageHandler(this);
	}

	private void initView() {

		Logger.logInfoTag(TAG, "initView");

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		// The root view is inflated only once. It is inflated with no parent, so it gets
		// LayoutParams only from addView, and those must be read after that call.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.layout_trade_kxct_qk, null);
			this.addView(rootView);

			ViewGroup.LayoutParams lp = rootView.getLayoutParams();

			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;

			rootView.setLayoutParams(lp);
		}

		// The order matters: initHandler comes before initListeners, and initListeners before
		// bindViews. requestInit needs the handler created here.
		this.initExtra();
		this.initHandler();
		this.initListeners();
		this.bindViews();

		app.accountData.clearBankLists();
		resetFields();
		// The first query goes out only after the fields are reset, so the screen starts empty
		// until replies arrive.
		requestInit();

	}

	/**
	 * The caller has to notify moneyAdapter afterwards; case 80 in handleUpdateData does so.
	 */
	private void reloadMoneyList() {
		moneyList.clear();

		for (Map.Entry<Integer, ArrayList<AccountData.BankInfo>> entry : app.accountData.bankAccountsByCode.entrySet()) {
		    ArrayList<AccountData.BankInfo> tempList = entry.getValue();
		    AccountData.BankInfo tempInfo = tempList.get(0);
		    moneyList.add(tempInfo.name);
		}
	}
}
