/*
 * Activity base that drives a transfer screen, an information page and a query list, chosen by the
 * function id in the launching intent. onCreate loads the column configuration from
 * app.tradeConfig, picks the layout and windowMode, then wires listeners, views, the list header
 * and the spinners before sending the first request through app.tradeSession with this activity's
 * handler set as the reply target. Replies arrive as Messages for the procMsg methods, which close
 * the waiting state and then show alerts, fill the amount or limit fields, or merge rows into
 * listRows and listItems through loadListData. Choosing a bank and currency in the spinners drives
 * updateSelectedBank, which sets selectedBank for later requests to read.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import trade.core.config.FunctionInfo;
import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeSession;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.DialogUtil;

public class HK_TradeTransferActivity_Base extends Activity
{
	public int inAccountIndex;
	
	protected QLMobile app;
	protected Context context;
	
	protected Handler handler;
	// 返回按钮单击监听器
	protected View.OnClickListener backClickListener;

	// 查询按钮单击监听器
	protected View.OnClickListener queryClickListener;

	// 表格滚动监听器
	protected AbsListView.OnScrollListener scrollListener;

	// 表格项点击监听器
	protected AdapterView.OnItemClickListener itemClickListener;
	
	// 标题标签
	protected TextView titleView;

	// 返回按钮
	protected Button btnBack;

	// 查询按钮
	protected Button btnQuery;

	// 列表视图
	protected HVListView listView;
	
	// 列表项
	protected ArrayList<TradeListItemView.CellList> listItems;
	/**
	 * Kept index-aligned with listItems: position i in both lists holds the same record,
	 * loadListData writes both at startPos + i, and openDetail reads a row back by position.
	 */
	protected ArrayList<Map<String, String>> listRows;
	protected TradeListAdapter listAdapter;
	protected boolean loading;   //标识是否正在等待应答
	protected int pageSize;
	/**
	 * Offset at which loadListData places the first row of a reply. sendQueryFundRequest resets it
	 * to 0 when direction is non-zero.
	 */
	protected int startPos;     //起始记录号
	/**
	 * Copied from app.queryTotalNum in loadListData and used to stop copying rows beyond the last
	 * record.
	 */
	protected int totalNum;     //记录总数
	

	protected int visibleCount;
	protected int firstVisiblePos;
	protected int loadedCount;

	protected Dialog progressDialog; 	// 请求中对话框
	/**
	 * Read from the intent extras in onCreate. The values 307, 308 and 13209 each select a layout
	 * and windowMode.
	 */
	protected int functionId;
	
	// 所有列标题
	public CharSequence[] headers;

	// 所有列字段标识
	public CharSequence[] columnNames;
	
	// 所有列数据类型
	public int[] fieldTypes;
	
	public int outAccountIndex;

	protected int productType;
	/**
	 * Set by loadFunctionInfo. It is the source of headers, columnNames and fieldTypes, and of the
	 * unitIds and idTitles that buildListItem uses.
	 */
	FunctionInfo functionConfig;
		
	// 响应数据, 由事务应答设置
	protected DataTable response;
	
	public int currencyIndex;
	/**
	 * 1, 2 or 3 for function ids 307, 308 and 13209. The constructor default is 1, and findViews
	 * restyles the commit button only in mode 1.
	 */
	public int windowMode;
	
	private TextView accountNoView;
	public Button btnTrace;
	public Button btnCommit;
	public View.OnClickListener commitClickListener;
	public Button btnReset;
	public View.OnClickListener resetClickListener;
	public Spinner spinnerBank;
	
	public ArrayList<String> bankNames = new ArrayList<String>(); 
	public ArrayAdapter<String> bankAdapter;
	public Spinner spinnerMoney;
	public ArrayList<String> moneyNames = new ArrayList<String>(); 
	public ArrayList<String> outAccountNames = new ArrayList<String>();
	public ArrayList<String> inAccountNames = new ArrayList<String>();
	public ArrayAdapter<String> moneyAdapter;
	public EditText editMoney;
	/**
	 * Null until updateSelectedBank finds a matching bank. attachSession and sendRequest read its
	 * fields without a null check.
	 */
	public AccountData.BankInfo selectedBank;
	public int bankIndex;
	public int moneyIndex;
	public ArrayList<String> filteredNames = new ArrayList<String>();
	public ArrayAdapter<String> accountAdapter;
	public AdapterView.OnItemSelectedListener transferSpinnerListener;
	public AdapterView.OnItemSelectedListener inAccountSpinnerListener;
	public AdapterView.OnItemSelectedListener outAccountSpinnerListener;
	
	private TextView maxAmountView;
	public ArrayAdapter<String> transferAdapter;
	
	public AdapterView.OnItemSelectedListener moneySpinnerListener;
	public AdapterView.OnItemSelectedListener bankSpinnerListener;
	
	
	/**
	 * Runs before onCreate, so only plain fields are set here. The handler is created now so it
	 * already exists when the first request hands it to the session.
	 */
	public HK_TradeTransferActivity_Base()
	{
		functionId = 0;
		pageSize = 50;
		startPos = 0;
		
		response = new DataTable();
		
		windowMode = 1;
		visibleCount = 0;
		firstVisiblePos = 0;
		loadedCount = 0;
		
		handler = new HkTransferHandler(this);
	}

	/**
	 * Points session replies at this activity, then queries by the selected bank's code, shortName
	 * and bankType. selectedBank must be set first, which updateSelectedBank does just before
	 * calling this.
	 */
	private void attachSession()
	{
		QLMobile mobileApp = this.app;
		mobileApp.tradeSession.setHandler(this.handler);
		TradeSession session = mobileApp.tradeSession;
		String bankCode = this.selectedBank.code;
		session.queryAccountByName(bankCode, this.selectedBank.shortName, this.selectedBank.bankType, null, null);
	}
	
	// 从string中取出所用资金账号
	protected String getFundAccountFromSpinner(String str)
	{
		Logger.logDebug("TradeTransferActivity_Base", "getZJZHFromSpinner--->str = " + str);
		int pos1 = str.indexOf(":") + 1;
		// 跳过账号前的*
		if (str.charAt(pos1) == '*')
		{
			pos1++;
		}
		int pos2 = str.indexOf("(");
		String fundAccount = str.substring(pos1, pos2);
		Logger.logDebug("TradeTransferActivity_Base", "getZJZHFromSpinner--->ret = " + fundAccount);

		return fundAccount;
	}

	/**
	 * Also publishes the same arrays and maps to shared app fields. It is called from onCreate and
	 * again by sendQueryFundRequest, so both copies are refreshed together.
	 */
	protected void loadFunctionInfo()
	{
		// 载入功能函数信息
		functionConfig = app.tradeConfig.loadFunction(functionId);

		// 列标题
		headers = functionConfig.unitNames;

		// 所有列字段
		columnNames = functionConfig.customNames;
		
		// 所有列字段类型
		fieldTypes = functionConfig.customIds;
		
		app.tradeChoiceNames = headers;
		app.tradeDetailNames = columnNames;
		app.tradeDetailIds = fieldTypes;
		app.tradeDetailMap = functionConfig.idTitles;
		app.tradeCodeGroups = functionConfig.unitIdGroups;
	
	}

	// 查找页面控件
	protected void findViews()
	{
		// Each lookup is guarded by a null check, so a second call neither re-attaches listeners
		// nor rebuilds the adapter. createListeners must run first, otherwise null listeners are
		// attached.
		if (titleView == null)
		{
			titleView = (TextView) findViewById(R.id.title_hk);
		}

		if (btnBack == null)
		{
			btnBack = (Button) findViewById(R.id.btn_back_hk);
			btnBack.setOnClickListener(backClickListener);
		}

        if (btnQuery == null)
        {
            btnQuery = (Button) findViewById(R.id.btn_query_hk);
            btnQuery.setOnClickListener(queryClickListener);
        }
        
        if (editMoney == null){
			editMoney = (EditText) findViewById(R.id.edit_money_hk);
		}
        
        // Commit and reset are looked up only when both are still null. The commit button may be
        // absent from the layout, but when it is present, txt_3_hk is expected to exist too.
        if (btnCommit == null && btnReset == null)
		{
			this.btnCommit = (Button)this.findViewById(R.id.button_commit_hk);
			if (btnCommit != null)
			{
				this.btnCommit.setOnClickListener(this.commitClickListener);
				TextView amountLabel = (TextView)this.findViewById(R.id.txt_3_hk);
				// Only mode 1 gets the green background and the new labels on the button and the
				// amount caption.
				if (this.windowMode == 1)
				{
					this.btnCommit.setBackgroundResource(R.drawable.trade_imgbutton_green);
					this.btnCommit.setText("\u786e  \u5b9a");
					amountLabel.setText("转出金额");
				}
			}

			this.btnReset = (Button)this.findViewById(R.id.button_reset_hk);
			if (this.btnReset != null)
			{
				this.btnReset.setOnClickListener(this.resetClickListener);
			}
			
			this.btnTrace = (Button)this.findViewById(R.id.button_guiji_hk);
		}
        
		// listItems is passed to the adapter, and loadListData later edits this same list before
		// calling notifyDataSetChanged. The footer starts visible and is hidden by
		// setWaiting(false).
		if (listView == null)
		{
			listView = (HVListView) findViewById(R.id.listview_hk);
			listItems = new ArrayList<TradeListItemView.CellList>();
			listRows = new ArrayList<Map<String, String>>();
			listAdapter = new TradeListAdapter(app, context, handler, listView, listItems, 32);
			listView.setAdapter(listAdapter);
			listAdapter.setFooterVisible(true);
			// 表格滚动监听器
			listView.setOnScrollListener(scrollListener);
		}
		
		if (accountNoView == null){
			accountNoView = (TextView) findViewById(R.id.edit_yhzh_hk);
		}
		
		if (maxAmountView == null){
			maxAmountView = (TextView) findViewById(R.id.edit_kzcje_hk);
		}
	}

	protected void createListeners()
	{
		 // 返回按钮单击监听器
		backClickListener = new HkTradeTransferFinishListener(this);
		// 查询按钮单击监听器
		queryClickListener = new HkTransferRefreshClickListener(this);
		// 表格滚动监听器
		scrollListener = new HkTradeTransferScrollListener(this);
		// 表格项点击监听器
		itemClickListener = new HkTradeTransferItemClickListener(this);
	
		commitClickListener = new HkTransferCommitClickListener(this);
		resetClickListener = new TransferRefreshClickListener(this);
		
	}

	/**
	 * Rebuilds the header row from tradehv_list_item. The first header goes into a fixed 100dp
	 * left column, and the rest go into a right part 100dp per header wide. With 5 headers the
	 * right part is 400dp, converted to pixels. That part becomes listView.mListHead and sets the
	 * list width, so findViews must have set listView first.
	 */
	protected void initListHeader()
	{
		// Initialize headers
		LinearLayout headersParent = (LinearLayout) findViewById(R.id.listHeader_hk);
		TextView columnHeader;
		LinearLayout.LayoutParams headerLayoutParams;
		
		headersParent.removeAllViews();

		LinearLayout headersLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.tradehv_list_item, null);
		LinearLayout layoutLeft = (LinearLayout) headersLayout.findViewById(R.id.item1);
		LinearLayout layoutRight = (LinearLayout) headersLayout.findViewById(R.id.head);
		headersLayout.setVerticalGravity(Gravity.CENTER);
		layoutLeft.setVerticalGravity(Gravity.CENTER);
		layoutRight.setVerticalGravity(Gravity.CENTER);


		ViewGroup.LayoutParams param1 = layoutLeft.getLayoutParams();
		param1.width = DensityUtil.dip2px(context, 100);
		layoutLeft.removeAllViews();
		layoutLeft.setLayoutParams(param1);
		layoutLeft.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams param2 = layoutRight.getLayoutParams();
		// With null headers the right part gets width 0.
		param2.width = DensityUtil.dip2px(context, headers == null ? 0 : (headers.length - 1) * 100);
		layoutRight.setLayoutParams(param2);

		if (headers != null)
		{
			columnHeader = new TextView(context);
			headerLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,
					100), LinearLayout.LayoutParams.WRAP_CONTENT, 17); // content
																			// width
			columnHeader.setGravity(Gravity.CENTER);
			// Headers of 8 or more characters use size 12 instead of 14 so they fit the 100dp
			// cell.
			if (headers[0].length() >= 8)
			{
				columnHeader.setTextSize(12);
			}
			else
			{
				columnHeader.setTextSize(14);
			}
			columnHeader.setText(headers[0]);
			layoutLeft.addView(columnHeader, headerLayoutParams);

			for (int i = 1; i < headers.length; i++)
			{
				columnHeader = new TextView(context);
				headerLayoutParams = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 100),
						LinearLayout.LayoutParams.WRAP_CONTENT, 17); // content width
				columnHeader.setGravity(Gravity.CENTER);
				if (headers[i].length() >= 8)
				{
					columnHeader.setTextSize(12);
				}
				else
				{
					columnHeader.setTextSize(14);
				}
				columnHeader.setText(headers[i]);

				layoutRight.addView(columnHeader, headerLayoutParams);
			}
		}
		else
		{
			Logger.logError("TradeTransferActivity_Base", "heads==null!");
		}

		headersParent.addView(headersLayout);

		listView.mListHead = layoutRight;
		listView.setWidth(param2.width);
	}
	
	/**
	 * Bank names come from the keys of bankNamesByCode, so their order follows the map's
	 * iteration. The listener is attached before setSelection(0), which requires
	 * createSpinnerListeners to have run. The currency spinner is only looked up here.
	 */
	public void initSpinners()
	{
		//初始化银行
		spinnerBank = (Spinner)findViewById(R.id.spinner_bank_hk);
		if (spinnerBank != null)
		{
			bankNames.clear();
			for (Map.Entry<String, ArrayList<String>> entry : app.accountData.bankNamesByCode.entrySet())
			{
			    //得到银行名称，放到spinnerBank中去
			    this.bankNames.add(entry.getKey());
			}
			
			this.bankAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, this.bankNames);
			this.bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			this.spinnerBank.setAdapter(this.bankAdapter);

			this.spinnerBank.setOnItemSelectedListener(this.bankSpinnerListener);

			this.spinnerBank.setSelection(0);
		}

		this.spinnerMoney = (Spinner)this.findViewById(R.id.spinner_money_hk);
	}
	
	/**
	 * Each listener is given this activity so it can call back into its fields and methods.
	 */
	public void createSpinnerListeners(){
		

		this.moneySpinnerListener = new TransferMoneyItemSelectedListener(this);

		this.bankSpinnerListener = new BankSpinnerListener(this);

		this.transferSpinnerListener = new HKMoneySpinnerListener(this);

		this.inAccountSpinnerListener = new HKTransferInListener(this);

		this.outAccountSpinnerListener = new HKTransferOutListener(this);

		
	}

	
	// 刷新数据
	protected void loadListData()
	{
		// 获取列表总行数
		totalNum = app.queryTotalNum;		
		Logger.logDebug("TradeTransferActivity_Base", "mTotalNum = " + totalNum);
		// 没有数据时清空列表
		if (totalNum == 0 && listAdapter.isEmpty())
		{		
			listRows.clear();
			listItems.clear();
		}
		
		Logger.logDebug("TradeTransferActivity_Base", "loadListData total = " + this.totalNum + " : mStartPos = " + startPos+ " : RecNum = " + response.getRowCount());
		
		int rowCount = response.getRowCount();
		
				
		TradeListItemView.CellList listItem;
		Map<String, String> rowMap;
		
		int maxNum = rowCount;
		
		// 对返回数据进行循环
		for (int i = 0; i < maxNum; i++)
		{
			// 已经取完
			if (startPos + i + 1 > totalNum)
			{
				break;
			}
			// 获取某一行数据
			rowMap = getRowData(i);
			if (rowMap == null)
			{
				// A null row ends the method without notifying the adapter.
				return;
			}
			
			if (startPos + i < listRows.size())
			{
				listRows.set(startPos + i, rowMap);
			}
			else
			{
				listRows.add(rowMap);
			}

			// 构造一个项目
			listItem = buildListItem(rowMap);

			// 加入列表项中
			if (startPos + i < listItems.size())
			{
				listItems.set(startPos + i, listItem);
			}
			else
			{
				listItems.add(listItem);
			}
		}
		
		// 刷新列表
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Matches the bank spinner's text against each bank's name, and the currency at moneyIndex
	 * against its branchName, both case-insensitively. The first match becomes selectedBank, its
	 * shortName is shown, the session is queried and the amount is cleared. If nothing matches,
	 * selectedBank keeps its previous value.
	 */
	protected void updateSelectedBank()
	{
		String bankName;
		String moneyName;
		
		if(spinnerBank.getSelectedItem() != null)
		{
			bankName = spinnerBank.getSelectedItem().toString();
		}
		else
		{
			Logger.logError("TradeTransferActivity_Base", "bank is null!");
			return;
		}

		// moneyIndex must be a valid index into moneyNames.
		if(this.moneyNames.size() > 0)
		{
			moneyName = moneyNames.get(moneyIndex);
		}
		else
		{
			Logger.logError("TradeTransferActivity_Base", "money is null!");
			return;
		}
	
		Logger.logDebug("TradeTransferActivity_Base", "bank = " + bankName + ", money = " + moneyName);

		// Iterates to bankCount, which must not exceed the size of banks.
		for (int i = 0; i < app.accountData.bankCount; i++)
		{
			AccountData.BankInfo bi1 = app.accountData.banks.get(i);
			
			// Banks with an empty branch or bank name can never match, so they are skipped.
			if (bi1.branchName.length() <= 0 || bi1.name.length() <= 0)
			{
				Logger.logError("TradeTransferActivity_Base", "bi.hbmc || bi.yhmc is null!");
				continue;
			}
			
			if (bi1.branchName.compareToIgnoreCase(moneyName)==0 
					&& bi1.name.compareToIgnoreCase(bankName)==0)
			{		
				selectedBank = bi1;
				accountNoView.setText(this.selectedBank.shortName);
				

				attachSession();
				applyBankInfo(bi1);
				
				return;
			}
			
		}
	}

	/**
	 * Clears the amount, puts both spinners back on their first entry, then re-resolves the bank
	 * for that selection.
	 */
	public void resetInput()
	{
		editMoney.setText("");
		spinnerBank.setSelection(0);
		spinnerMoney.setSelection(0);
		updateSelectedBank();
	}
	
	// 显示屏蔽进度指示器对话框
	protected void showProgressDialog()
	{
		// A dialog left from before, showing or cancelled, is closed and set to null first, so a new
		// one is built and shown.
		if (progressDialog != null)
		{
			closeProgressDialog();
		}

		// Always true after the close above, so every call shows a fresh cancelable dialog.
		if (progressDialog == null)
		{
			progressDialog = new Dialog(context, R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	// 确认银证转账输入项
	protected boolean checkInput()
	{
		if (spinnerBank.getSelectedItem()==null 
				|| spinnerBank.getSelectedItem().toString().length()<=0)
		{
			Logger.logError("TradeTransferActivity_Base", "m_spinner_bank is null!");
			ToastHelper.showDialog(context, "请选择银行！");
			return false;
		}
		
		if (spinnerMoney.getSelectedItem()==null 
				|| spinnerMoney.getSelectedItem().toString().length()<=0)
		{
			Logger.logError("TradeTransferActivity_Base", "m_spinner_money is null!");
			ToastHelper.showDialog(context, "请选择币种！");
			return false;
		}

		String strAmt = editMoney.getText().toString();

		if (strAmt != null)
		{
			if ("".equals(strAmt))
			{
				ToastHelper.showDialog(context, "请输入转出金额！");
				return false;
			}
			else if ("0".equals(strAmt))
			{
				ToastHelper.showDialog(context, "请输入有效的转出金额！");
				return false;
			}
			else if (".".equals(strAmt))
			{
				ToastHelper.showDialog(context, "请填写正确数值！");
				return false;
			}
		}
		else
		{
			ToastHelper.showDialog(context, "请输入转出金额！");
			return false;
		}

		return true;
	}
	
	// 创建
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		app = (QLMobile) getApplication();

		context = this;

		// 获取功能号
		Bundle bundle = getIntent().getExtras();
		functionId = bundle.getInt("function_id"); // 接收功能号值
		Logger.logDebug("TradeTransferActivity_Base", "onCreate--->function_id = " + functionId);
		Logger.logDebug("TAG", "onCreate--->function_id = " + functionId);
		
		loadFunctionInfo();
		
		if (functionId == 307){
			windowMode = 1;
			setContentView(R.layout.hk_trade_transfer_base);    	
		}
		else if (functionId == 308){
			windowMode = 2;
			setContentView(R.layout.hk_trade_transfer_zzywsm);    	
		}		
		else if (functionId == 13209){
			windowMode = 3;
			setContentView(R.layout.hk_trade_transfer_querytransfer);    	
		}
		
		productType = functionConfig.head.funcSub;
		

		// Function 308 skips list, spinner and request setup and only wires the back button to a
		// close listener.
		if (functionId != 308){
			TextView headerTitle = (TextView) findViewById(R.id.title_hk);
			headerTitle.setText(functionConfig.head.cTitle);    	
		
			createListeners();  //创建响应事件
			findViews();  //获取控件ID
			if (functionId != 308){
				initListHeader();  //创建表格框架
			}
	
			// The request needs listAdapter, so findViews must already have run. It is sent before
			// the spinners are filled.
			if (functionId == 307){
				sendQueryFundRequest(1);
			}
			else if (functionId == 13209){
				sendRequest(1);
			}
	
			// Listeners are created before initSpinners, which attaches bankSpinnerListener.
			createSpinnerListeners();//创建事件监听器
			initSpinners();//货币类型和银行


		}
		else{
			if (this.btnBack == null)
			{
				this.btnBack = (Button)this.findViewById(R.id.btn_back_hk);
				this.btnBack.setOnClickListener(new HkCloseClickListener(this));
			}	
		}
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Does nothing for null. Otherwise it logs the bank's flag fields and clears the amount box.
	 */
	protected void applyBankInfo(AccountData.BankInfo bankInfo)
	{
		if (bankInfo == null)
		{
			return;
		}
		Logger.logDebug("TradeTransferActivity_Base", "prepPasswordCtrls, cxmm_flag=" + bankInfo.rank + ", qsmm_flag=" + bankInfo.level + ", yzq_yhmm_flag=" + bankInfo.limit + ", yzq_zjmm_flag=" + bankInfo.weight + ", qzy_yhmm_flag=" + bankInfo.mode + ", qzy_zjmm_flag=" + bankInfo.cap);
		editMoney.setText("");
	}
	
	//处理网络包返回错误
	protected void procMsgRetError(Message msg)
	{
		Logger.logError("TradeTransferActivity_Base", "proc_MSG_RET_ERROR msg=" + msg.arg1);
		setWaiting(false);
		
		// 处理错误
		if (msg.arg1 == 44)
		{
			listRows.clear();
			listItems.clear();
		}

		
		String text = (String) msg.obj;
		if (text.length() > 0)
			DialogUtil.showAlert(context, "提示", text);
	}
	
	// 通过一行数据构造列表项
	protected TradeListItemView.CellList buildListItem(Map<String, String> rows)
	{
		TradeListItemView.CellList item = new TradeListItemView.CellList();

		int cellWidth = DensityUtil.dip2px(context, 100);

		for (int i = 0; i < functionConfig.unitIds.size(); i++)
		{
			String id = functionConfig.idTitles.get(functionConfig.unitIds.get(i));

			if (functionConfig.unitIds.get(i) == 1)
			{
				String temp = rows.get(id);
				if (temp.equals(app.accountData.accountId))
				{
					temp = "*" + temp;
				}
				item.addItem(temp, cellWidth, TradeColors.DARK_GRAY);
			}
			else
			{
				item.addItem(rows.get(id), cellWidth, TradeColors.DARK_GRAY);
			}
		}
		return item;
	}
	
	/**
	 * Only function 307 sends anything. It shows the progress dialog, then submits selectedBank's
	 * code, shortName and bankType with the raw amount text.
	 */
	protected void sendRequest(int queryDirection)
	{
		Logger.logDebug("TradeTransferActivity_Base", "SendRequest");
		
		if (functionId == 307)
		{
			showProgressDialog();
			TradeSession tradeRequestManager = app.tradeSession;
			tradeRequestManager.setHandler(this.handler);
			String account_no = selectedBank.shortName;
			String bank_account = selectedBank.shortName;
			String bank_code = selectedBank.code;
			String money = editMoney.getText().toString();
			tradeRequestManager.sendAccountRequest(bank_code, bank_account, selectedBank.bankType, money, 0, null, null);
		}
	}

	// 处理网络包数据
	protected void procMsgUpdateData(Message msg)
	{
		Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_UPDATE_DATA");
		setWaiting(false);
        if (msg.arg1 == 41)			
        {	
        	
        	response = (DataTable)msg.obj;
        	response.firstRow();
        	String content = new String();
        	String mess = "您的请求已送出，流水号：" + response.getString(35);
        	AlertDialog confirmDlg = new AlertDialog.Builder(context).setTitle("提示").setMessage(mess)
        			.setPositiveButton("确定", new HKClearListener(this)).create();
        	confirmDlg.show();
        }
        else if( msg.arg1 == 43){
        	setWaiting(false);
        	editMoney.setText("");
        	response = (DataTable)msg.obj;
        	String amount = response.getString(40);
        	editMoney.setText(amount);
        }
		
		if( msg.arg1 == 91)
		{
			response = (DataTable)msg.obj;
			response.firstRow();
			String content = new String();
			String mess = "资金台账间互转成功，转出流水号为：" + response.getString(51);
			mess += "  转入流水号为：" + response.getString(52);
			mess += "\n可对应到资金流水查询页面查询相关记录！";
			AlertDialog confirmDlg = new AlertDialog.Builder(context).setTitle("资金台账间互转").setMessage(mess)
			.setPositiveButton("确定", new HkTransferConfirmClickListener(this)).create();
			confirmDlg.show();
		}
		if( msg.arg1 == 92 )
		{
			response = (DataTable)msg.obj;
			response.firstRow();
			String content = new String();

			String mess = response.getString(53);
			// An empty field 53 falls back to a message built from the account name and field 33.
			if (mess.length() <= 0)
			{
				mess = app.accountData.accountName + " 人民币 归集成功！\n归集金额：" + response.getString(33);
			}
			
			AlertDialog confirmDlg = new AlertDialog.Builder(context).setTitle("资金归集").setMessage(mess)
				.setPositiveButton("确定", new HkTransferRetryClickListener(this)).create();
			confirmDlg.show();
		}		 
		 else if (msg.arg1 == 2 || msg.arg1 == 44 || msg.arg1 == 90 || msg.arg1 == 93)
         {
			 setWaiting(false);
             response = (DataTable)msg.obj;
             loadListData();
         }
        if( msg.arg1 == 45)
        {
        	response = (DataTable)msg.obj;
			response.firstRow();
			String content = response.getString(73);
			maxAmountView.setText(content);
        }
		
	}

	// 处理断网
	protected void procMsgDisconnect(Message msg)
	{
		Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_DISCONNECT");
		setWaiting(false);
		if (isFinishing())
		{
			return;
		}
        
        if(app.tradeLoginDone)
        {
        	AlertDialog confirmDlg = new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(
    				R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定",
    				new HkTransferResultDialogListener(this)).create();
    		confirmDlg.show();
        }
	}

	
	/**
	 * A set tradeNotRequestFlag is consumed once: it is cleared and no request is sent. A non-zero
	 * direction restarts from the first record, dropping buffered rows. direction 0 keeps them.
	 */
	protected void sendQueryFundRequest(int direction)
	{		
		if (app.tradeNotRequestFlag){
			app.tradeNotRequestFlag = false;
			return;
		}
		
		Logger.logDebug("TradeTransferActivity_Base", "SendQueryFundRequest");
		loadFunctionInfo();
		
		if (direction != 0)
		{
			listRows.clear();
			listItems.clear();
			startPos = 0;
		}
		
		if (!loading)
		{
			loading = true;
			listAdapter.setFooterVisible(true);
		}
		
		TradeSession tradeRequestManager = app.tradeSession;
    	tradeRequestManager.setHandler(this.handler);
    	tradeRequestManager.queryAccountSummary();
    	
	}
	
	// 取消等待进度条显示
	protected void closeProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	// 显示或取消等待对话框
	protected void setWaiting(boolean visible)
	{
		if (!visible)
		{
			if (loading) // 取消等待上拉刷新标志
			{
				loading = false;
			}

			closeProgressDialog();

			if (listAdapter != null)
				listAdapter.setFooterVisible(false);
		}
	}
	
	// 填充一行
	protected Map<String, String> getRowData(int nPos)
	{

		Map<String, String> map = null;
		String value = "";

		if (response == null || nPos < 0)
			return map;
		
		response.seekRow(nPos);

		map = new HashMap<String, String>();
		for (int i = 0; i < columnNames.length; i++)
		{

			String key = columnNames[i].toString();
			value = new String();

			if (this.fieldTypes[i] == 6)
			{
				value = String.valueOf(this.response.getInt(this.fieldTypes[i]));
			}
			else
			{
				value = this.response.getString(this.fieldTypes[i]);
			}

			// 主账号前加*
			if (this.fieldTypes[i] == 1 && value.equals(this.app.accountData.accountId))
			{
				value = "*" + this.response.getString(this.fieldTypes[i]);
			}

			map.put(key, value);
		}

		return map;
	}
	
	// 事务请求超时
	protected void procMsgTimeout(Message msg)
	{
		Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_TIMEOUT");
		setWaiting(false);

		if (isFinishing())
		{
			return;
		}
		
		if(app.tradeLoginDone)
        {
				AlertDialog confirmDlg = new AlertDialog.Builder(context).setTitle(
					R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定",
					new HkTransferRetryDialogClickListener(this)).create();
				confirmDlg.show();
        }
	}
	
	// 通过position获取当前listItem的数据
	protected void openDetail(Message msg)
	{
		app.detailMap = listRows.get(msg.arg1);
		app.detailKeys = columnNames;
		
		Intent intent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("Title", functionConfig.head.dTitle);
		intent.putExtras(bundle);

		startActivity(intent);
	}
	
	// 处理锁定消息
	protected void procMsgLock(Message msg)
	{
		Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_LOCK");
		setWaiting(false);
		
		if (isFinishing())
		{
			return;
		}
		
		if(app.tradeLoginDone)
        {
        	AlertDialog confirmDlg = new AlertDialog.Builder(context).setTitle(
				R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定",
				new HkTransferCancelDialogListener(this)).create();
        	confirmDlg.show();
        }
	}
}
