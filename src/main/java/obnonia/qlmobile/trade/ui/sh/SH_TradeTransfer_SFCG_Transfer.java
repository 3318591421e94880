/*
 * Fund-collection screen that lists transfer records and sends two kinds of request: a transfer
 * between the selected out account and an in account (setMark), and a collection request for the
 * first bank account of type 1 (setFlag). onCreate picks the request type, loads the matching
 * field config, builds the controls and list header, and calls sendQueryFundRequest(1). It then
 * creates the spinner listeners before filling the spinners, so each adapter is attached with its
 * listener already built. updateListData merges each result page into listData and listItems at
 * startPos, and buildRowMap and buildRowItem turn one table row into the detail map and the
 * visible cells.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import trade.request.AccountData.BankAccountItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

/**
 * 资金归集客户端。
 */
public class SH_TradeTransfer_SFCG_Transfer extends SH_TradeTransfer_HVList_Base 
{
	/**
	 * Default request type. onCreate switches it to 10032 when app.useExtendedTransfer is set, and
	 * beforeQuery loads the query fields for whichever value it holds.
	 */
	public int			m_RequestType = 10024;

	// 控件列表
	public Spinner		m_spinner_out = null;						// 请选择转出账号下拉框
	public Spinner		m_spinner_in = null;						// 请选择转入账号下拉框
	public Spinner		m_spinner_sfcg_money = null;				// 币种下拉框
	public		EditText	m_edit_sfcg_money = null;				// 转账金额文本框
	public		EditText	m_edit_sfcg_money_password = null;		// 转出账户资金密码文本框

	// 下拉列表项和下拉框内容适配器列表
	public		ArrayList<String>		m_str_ary_out = new ArrayList<String>();				// 转出资金账号
	public		ArrayAdapter<String>	m_ary_adapter_out;										// 转出资金账号	数组适配器
	public		OnItemSelectedListener	m_spinnerSelectedListener_out;							// 转出资金账号	选择事件处理器
	/**
	 * setMark reads m_str_ary_out at this index, so it must stay within the list that initSpinners
	 * rebuilds.
	 */
	public		int						m_i_spinner_out = 0;										// 转出资金账号	spinner当前选择的ID

	public		ArrayList<String>		m_str_ary_in = new ArrayList<String>();					// 转入资金账号
	public		ArrayAdapter<String>	m_ary_adapter_in;										// 转入资金账号	数组适配器
	public		OnItemSelectedListener	m_spinnerSelectedListener_in;							// 转入资金账号	选择事件处理器
	/**
	 * setMark reads m_str_ary_in at this index, in the same way as for the out account.
	 */
	public		int						m_i_spinner_in = 0;										// 转入资金账号	spinner当前选择的ID

	public 	ArrayList<String>		m_str_ary_sfcg_money = new ArrayList<String>();			// 转账币种
	public		ArrayAdapter<String>	m_ary_adapter_sfcg_money;								// 转账币种	数组适配器
	public		OnItemSelectedListener	m_spinnerSelectedListener_sfcg_money;					// 转账币种	选择事件处理器
	public		int						m_i_spinner_sfcg_money = 0;								// 转账币种	spinner当前选择的ID

	public SH_TradeTransfer_SFCG_Transfer() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before step 1, because beforeQuery reads m_RequestType to pick the
		// query fields.
		if (app.sfcg)
			m_RequestType = 10032;
		
		// 1.读取所有可摘要名称
		beforeQuery();

		// 2.初始化控件事件处理器
        initListeners();
        
        // 3.绑定控件
        initCtrls();
        
        // 4.设置列表标题栏（每次列表请求都需做此步）
        initListHeader();
        
        // 5.发送第一次请求
    	sendQueryFundRequest(1);
        
    	// 6.初始化控件选择事件处理器
        initSpinnerListeners();

        // 7.加载选择框数据
        initSpinners();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Loads the config for m_RequestType through app.initConfig and then copies the names and ids
	 * it produced; detailHeads and columnIndexes must stay index-aligned, because buildRowMap
	 * pairs detailHeads[i] with columnIndexes[i].
	 */
	@Override
	protected void beforeQuery() {
		// 读取资金归集查询字段
		app.initConfig(m_RequestType);
    	heads = app.tradeChoiceNames;
    	detailHeads = app.tradeDetailNames;
		columnIndexes = app.tradeDetailIds;
	}
	
	@Override
	protected void initCtrls() {
		super.initCtrls();
		
		// The fields are looked up only while both are still null, so a repeated initCtrls call
		// keeps the views it already has.
		if (m_edit_sfcg_money == null && m_edit_sfcg_money_password == null)
		{
			m_edit_sfcg_money = (EditText)findViewById(R.id.edit_sfcg_money);
			m_edit_sfcg_money_password = (EditText)findViewById(R.id.edit_sfcg_money_password);
		}
		
		// updateListData edits listItems and then calls notifyDataSetChanged on this adapter to
		// redraw the rows.
		this.listAdapter = new TradeListAdapter(app, context, handler, listView, listItems, 32);
        listView.setAdapter(listAdapter);
        listAdapter.setFooterVisible(true);
        
        // 设置标题栏和按钮
        titleView.setText("资金内转");
        btnQuery.setText("刷新");
	}
	
	// 创建事件监听
	@Override
    protected void initListeners() {
		super.initListeners();
	}
	
	/**
	 * Only the out-account spinner gets entries. Each bank account becomes "出:" + id + "(" + name
	 * + ")", with "*" after the colon for the default account; for example, id 123 named A gives
	 * 出:*123(A). extractAccount parses this exact layout back to the id, so the two must change
	 * together. The in-account and currency spinners are looked up but given no entries here.
	 */
	@Override
	public void initSpinners() {
		Logger.logInfoTag("SH_TradeTransfer_SFCG_Transfer", "initSpinners");

		// 1.转出账户
		m_spinner_out = (Spinner)findViewById(R.id.spinner_sfcg_out);
		if (m_spinner_out != null)
		{
			m_str_ary_out.clear();			// 清空原有数据，重新加载
			String s = new String();

			// 1)列表内容
			for (BankAccountItem item : app.accountData.bankAccountItems)
			{
				if (item.accountId.equals(app.accountData.defaultAccount)) {
					s = "出:*" + item.accountId + "(" + item.name + ")";
				} else {
					s = "出:" + item.accountId + "(" + item.name + ")";
				}
				m_str_ary_out.add(s);
			}
			
			// 2)适配器
			m_ary_adapter_out = new ArrayAdapter<String>(app.mainTabHost.getParent(), android.R.layout.simple_spinner_item, m_str_ary_out);
			m_ary_adapter_out.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_spinner_out.setAdapter(m_ary_adapter_out);
			// The listener is built in initSpinnerListeners. onCreate runs that step before
			// this one, so the listener is already set when the adapter is attached.
			m_spinner_out.setOnItemSelectedListener(m_spinnerSelectedListener_out);
			
			// 3)设置默认选择项
			if (m_spinner_out.getCount()>0)
				m_spinner_out.setSelection(0);
		}
		
		// 2.转入账户
		m_spinner_in = (Spinner)findViewById(R.id.spinner_sfcg_in);
		if (m_spinner_in != null)
		{
			// 暂时不用
		}
		
		// 3.币种
		m_spinner_sfcg_money = (Spinner)findViewById(R.id.spinner_sfcg_money);
		if (m_spinner_sfcg_money != null)
		{
			// 暂时不用
			
		}
	}
	
	/***
	 * 创建各个选择框的监听器：币种、转入账户、转出账户。
	 */
	@Override
	public void initSpinnerListeners() {
    	Logger.logInfoTag("SH_TradeTransfer_SFCG_Transfer", "initSpinnersListener");    
    	
    	// 1.币种选择器
    	m_spinnerSelectedListener_sfcg_money = new OnItemSelectedListener() {
			// Each listener records the position only when the selected text is non-empty, so an
			// empty entry keeps the previous index.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        String sel_money = parent.getSelectedItem().toString();
		        if (sel_money.length()>0)
		        {
					Logger.logInfoTag("SH_TradeTransfer_SFCG_Transfer", "sel_money = " + parent.getSelectedItem().toString());
		        	m_i_spinner_sfcg_money = position;
		        }
			}

			// Nothing is reset when the selection is cleared; the last stored index stays.
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		};
		
		// 2.转入账户
		m_spinnerSelectedListener_in = new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        String sel_in = parent.getSelectedItem().toString();
		        if (sel_in.length()>0)
		        {
					Logger.logInfoTag("SH_TradeTransfer_SFCG_Transfer", "sel_in = " + parent.getSelectedItem().toString());
		        	m_i_spinner_in = position;
		        }
			}

			public void onNothingSelected(AdapterView<?> parent) {				
			}
		};
		
		// 3.转出账户
		m_spinnerSelectedListener_out = new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        String sel_out = parent.getSelectedItem().toString();
		    	
		        if (sel_out.length()>0)
		        {
					Logger.logInfoTag("SH_TradeTransfer_SFCG_Transfer", "sel_out = " + parent.getSelectedItem().toString());
		        	m_i_spinner_out = position;
		        }
			}

			public void onNothingSelected(AdapterView<?> parent) {				
			}
		};
		
	}
	
	/**
	 * Merges the current page of dataTable into listData and listItems at startPos + i,
	 * overwriting indexes already filled and appending past the end; rows past totalCount are
	 * skipped. For example, with startPos 20, totalCount 25 and 10 table rows, rows 0 to 4 go to
	 * indexes 20 to 24, and at i = 5 the check 20 + 5 + 1 > 25 ends the loop.
	 */
	@Override
    protected void updateListData() {
		totalCount = app.queryTotalNum;

		// Old rows are dropped whenever the total is zero.
		if (totalCount == 0) {
			listData.clear();
			listItems.clear();
		}
		
		int nRows = dataTable.getRowCount();
		for (int i = 0; i < nRows; i++) {
			if (startPos + i + 1 > totalCount)
				break;
			
			Map<String, String> item = buildRowMap(i);
			// A null row ends the method by return, so notifyDataSetChanged is not called for rows
			// already merged.
			if (item == null)
				return;
			
			// update values
			if ((startPos + i) < listData.size()) {
				listData.set(startPos + i, item);
			} else {
				listData.add(item);
			}
			
			// update rows
			TradeListItemView.CellList rowitem = buildRowItem(item);
			if ((startPos + i) < listItems.size()) {
				listItems.set(startPos + i, rowitem);
			} else {
				listItems.add(rowitem);
			}
		}
		
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears the amount and password and moves each spinner that has entries back to row 0. It
	 * reads the views directly, so it must run only after initCtrls and initSpinners have looked
	 * them up.
	 */
	@Override
	public void resetInput() {
		// 设置输入框
		m_edit_sfcg_money.setText("");
		m_edit_sfcg_money_password.setText("");
		
		// 设置选择框
		if (m_spinner_out.getCount()>0)
			m_spinner_out.setSelection(0);
		if (m_spinner_in.getCount()>0)
			m_spinner_in.setSelection(0);
		if (m_spinner_sfcg_money.getCount()>0)
			m_spinner_sfcg_money.setSelection(0);
	}
	

	/***
	 * 检查选择框和输入框的内容是否有效。
	 */
	@Override
	protected boolean checkInput() {
		// 检查转出账户
		Object selectedItem = m_spinner_out.getSelectedItem();
		// getSelectedItem gives null for an empty spinner, which is reported the same way as empty
		// text; each failed check shows a dialog and returns false before any request is built.
		if (selectedItem == null || selectedItem.toString().length()<=0) {
			Logger.logError("SH_TradeTransfer_SFCG_Transfer", "m_spinner_out is null!");
			ToastHelper.showDialog(context, "请选择转出账号！");
			return false;
		}
		
		// 检查转入账户
		selectedItem = m_spinner_in.getSelectedItem();
		if (selectedItem == null || selectedItem.toString().length()<=0) {
			Logger.logError("SH_TradeTransfer_SFCG_Transfer", "m_spinner_in is null!");
			ToastHelper.showDialog(context, "请选择转入账号！");
			return false;
		}
		
		// 检查币种
		selectedItem = m_spinner_sfcg_money.getSelectedItem();
		if (selectedItem == null || selectedItem.toString().length()<=0) {
			Logger.logError("SH_TradeTransfer_SFCG_Transfer", "m_spinner_sfcg_money is null!");
			ToastHelper.showDialog(context, "请选择转出币种！");
			return false;
		}

		// 检查转账金额
		if (m_edit_sfcg_money.getText().toString().length()<=0)
		{
			// Only emptiness is checked, and the amount is sent as typed; focus moves to the field
			// so it can be corrected.
			Logger.logError("SH_TradeTransfer_SFCG_Transfer", "editMoneyPassword is null!");
			ToastHelper.showDialog(context, "请输入转出金额！");
			m_edit_sfcg_money.requestFocusFromTouch();
			return false;
		}
		
		// 检查密码
		if (m_edit_sfcg_money_password.getText().toString().length()<=0)
		{
			Logger.logError("SH_TradeTransfer_SFCG_Transfer", "m_edit_sfcg_money_password is null!");
			ToastHelper.showDialog(context, "请输入转出账号资金密码！");
			m_edit_sfcg_money_password.requestFocusFromTouch();
			return false;
		}

		return true;
	}
	
	// 存在类型为0的账户时返回true，否则提示无法进行归集。
	@Override
	protected boolean checkExtra() {
		// Both flags are set together, so the method returns true exactly when some account has
		// type 0; otherwise it also shows the dialog.
		boolean bflag = false;
		boolean bAutoRefresh = false;

		for (BankAccountItem item : app.accountData.bankAccountItems) {
    		if (item.type == 0) {
    			bflag = true;
    			bAutoRefresh = true;
    			break;
    		}
    	}
		
		if (!bflag) {
	    	AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);

			dlgAlert.setTitle("资金归集");
			dlgAlert.setMessage("没有转账台账，无法进行归集操作！");
			dlgAlert.setPositiveButton("确定", new TransferSfcgDismissListener(this));
			dlgAlert.create().show();
		}
		
		return bAutoRefresh;
	}
	
	@Override
	public void setFlag(int status) {
		Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "SendGuijiRequest");
		
		// 获取类型为1的账号
		BankAccountItem sfcg_account = null;
		for(BankAccountItem item : app.accountData.bankAccountItems)
		{
			if (item.type == 1) {
				sfcg_account = item;
				break;
			}
		}
		
		if (sfcg_account == null)
			return;
		this.showProgressDialog();
		
		app.tradeSession.setHandler(this.handler);
		app.tradeSession.queryHoldingValue(sfcg_account.accountId,sfcg_account.type, m_edit_sfcg_money_password.getText().toString(),
				sfcg_account.primaryFlag, 1);
	}

	@Override
	public void setMark(int transferType) {
		Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "SendRequest");
		
		if (this.checkInput() == false)
			return;
		this.showProgressDialog();
		
		// 获取交易类型、转入账户、转出账户及密码
		String szBankAccountIn = extractAccount(m_str_ary_in.get(m_i_spinner_in));
		String szBankAccountOut = extractAccount(m_str_ary_out.get(m_i_spinner_out));
		BankAccountItem sfcg_account = null;
		for(BankAccountItem item : app.accountData.bankAccountItems)
		{
			if (szBankAccountOut.compareToIgnoreCase(item.accountId) == 0) {
				sfcg_account = item;
				break;
			}
		}

		app.tradeSession.setHandler(this.handler);
		app.tradeSession.queryCompanyInfo(sfcg_account.type, m_edit_sfcg_money_password.getText().toString(),
				szBankAccountOut, szBankAccountIn, m_edit_sfcg_money.getText().toString(), sfcg_account.primaryFlag, 1);
	}

	// 从选择框文本中取出账号：位于“:”与“(”之间，去掉默认账号前的“*”
	protected String extractAccount(String str) {
		Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "getZJZHFromSpinner--->str = " + str);
		// For example, with "出:*123(A)" start is 2 and the character there is '*', so the
		// substring runs from 3 to the '(' at 6 and gives "123"; without the star it starts at 2.
		// str must contain '(' after the id and a character after ':', or charAt or substring
		// throws.
		int start = str.indexOf(":") + 1;
		String ret = str.substring(str.charAt(start) == '*' ? start + 1 : start, str.indexOf("("));
		Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "getZJZHFromSpinner--->ret = " + ret);
		return ret;
	}

	/**
	 * Builds one query row keyed by detailHeads. columnIndexes is assigned from app.queryFieldIds,
	 * field id 6 is read as an int, and every other field as a string. Returns null when there is
	 * no result or row is negative, which makes updateListData stop.
	 */
	private Map<String, String> buildRowMap(int row) {
		if (dataTable != null && row >= 0) {
			dataTable.seekRow(row);
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < detailHeads.length; i++) {
				String key = detailHeads[i].toString();
				String value = new String();
				// Field id 6 is read with getInt and turned into text; all other ids are read as
				// strings.
				if (columnIndexes[i] == 6) {
					value = String.valueOf(dataTable.getInt(columnIndexes[i]));
				} else {
					value = dataTable.getString(columnIndexes[i]);
				}
				// 默认账号前加“*”
				if (columnIndexes[i] == 1 && value.equals(app.accountData.defaultAccount)) {
					value = "*" + dataTable.getString(columnIndexes[i]);
				}
				map.put(key, value);
			}
			return map;
		}
		return null;
	}

	/**
	 * Builds the visible cells in the order of app.tradeCodeIds, finding each value in map through
	 * the field name that app.tradeDetailMap gives for the id; those names must match the
	 * detailHeads keys used by buildRowMap. A value that buildRowMap already starred no longer
	 * equals the default account, so it gets no second star.
	 */
	protected TradeListItemView.CellList buildRowItem(Map<String, String> map) {
		TradeListItemView.CellList rowitem = new TradeListItemView.CellList();
		// 100 dp is converted to pixels for the screen density and used as every cell's width.
		int width = DensityUtil.dipToPx(context, 100.0F);
		for (int i = 0; i < app.tradeCodeIds.size(); i++) {
			String key = app.tradeDetailMap.get(app.tradeCodeIds.get(i));
			if (app.tradeCodeIds.get(i).intValue() == 1) {
				String value = map.get(key);
				if (value.equals(app.accountData.defaultAccount)) {
					value = "*" + value;
				}
				rowitem.addItem(value, width, TradeColors.DARK_GRAY);
			} else {
				rowitem.addItem(map.get(key), width, TradeColors.DARK_GRAY);
			}
		}
		return rowitem;
	}
}
