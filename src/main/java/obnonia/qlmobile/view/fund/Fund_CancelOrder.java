/*
 * Shows fund orders in a table with one first header column and a wider block holding the rest,
 * and sends a cancel request for a chosen order. onFinishInflate loads the column setup from the
 * trade config for functionId, then builds the handler, list, header and listeners in that order.
 * sendListRequest asks for the order list (62); handleCancelResult stores that reply, and loadRows
 * copies its rows into three parallel lists of detail maps, extended maps and row cells kept at
 * matching indexes. A cancel is confirmed from cancelledDetail, sent as request 51 by sendCancel,
 * and answered with a notice; error, timeout, disconnect and lock replies first close any open
 * dialogs.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import trade.core.config.FunctionInfo;
import trade.request.TradeRequests;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;
import app.model.DataTable;
import obnonia.qlmobile.ui.DialogUtil;

public class Fund_CancelOrder extends RelativeLayout
{
	// ID of the function
	public int functionId = 1003;
		
	protected static final int layoutIds[] = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5};
	protected static final int headerIds[] = {R.id.listheader_txt_1, R.id.listheader_txt_2, 
		R.id.listheader_txt_3, R.id.listheader_txt_4, R.id.listheader_txt_5};
	public ArrayList<CellList> itemList;
	public ArrayList<Map<String, String>> detailList;
	public ArrayList<Map<String, String>> extendList;
	
	QLMobile app;
	public Context context;
	public Handler	handler;
	/**
	 * Last list reply; starts as an empty table and is replaced by each 62 reply.
	 */
	protected DataTable response = new DataTable();
	
	public HVListView listView;
	FunctionInfo fundConfig;
	TradeListAdapter adapter;
	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	
	protected boolean pendingLoad = false;
	protected int visibleCount = 0;
	protected int firstVisiblePos = 0;
	protected int loadedCount = 0;
	protected int pageSize = 50;
	/**
	 * Rows from a reply are stored from index pageOffset onward and stop once totalCount is
	 * reached.
	 */
	protected int pageOffset = 0;
	protected int totalCount;
	/**
	 * Holds column 21 of the row last read by buildDetailMap.
	 */
	protected int cachedField21;
	
	/**
	 * Parallel to extraFieldIds: each label becomes a key in the extended map, filled from the
	 * column at the same index.
	 */
	private static final CharSequence detailHeaders[]={"买卖类别","基金公司代码"};
	private static final int extraFieldIds[] = {21,30};

	private CharSequence headers[];
	/**
	 * Filled by loadFundConfig; fieldNames and fieldIndexes are parallel, so name i is read from
	 * column fieldIndexes[i].
	 */
	private CharSequence fieldNames[];
	private int fieldIndexes[];
	
	private Dialog confirmDialog;
	private Dialog resultDialog;
	private ProgressDialog progressDialog;
	public Fund_CancelOrder(Context context)
	{
		super(context);
	
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}
	private void initHandler()
	{
		handler = new CancelOrderHandler(this);
	}
	
	protected void initList()
	{
		// The guard makes a second call keep the existing list, adapter and data.
		if (listView == null)
		{
			listView = (HVListView) findViewById(R.id.listview);
			itemList = new ArrayList<CellList>();
			detailList = new ArrayList<Map<String, String>>();
			extendList = new ArrayList<Map<String, String>>();
			
			// The adapter receives itemList, which loadRows and clearList change before calling
			// notifyDataSetChanged.
			adapter = new TradeListAdapter(app, context, handler, listView, itemList, 0x20);
			listView.setAdapter(adapter);
			
			adapter.setFooterVisible(false);
		}
	}
	
	protected void initListeners() {
		scrollListener = new CancelOrderScrollListener(this);
		listView.setOnScrollListener(scrollListener);	
		
		itemClickListener = new CancelOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	protected void initHeader() {
		LinearLayout parentLayout=(LinearLayout)findViewById(R.id.listheader);
		// Old header views are removed so a repeat call does not stack headers.
		parentLayout.removeAllViews();
		LayoutInflater inflater=LayoutInflater.from(context);
		LinearLayout headerLayout= (LinearLayout) inflater.inflate(R.layout.tradehv_list_item, null);
		LinearLayout linearLayout1=(LinearLayout) headerLayout.findViewById(R.id.item1);
		LinearLayout linearLayout2=(LinearLayout) headerLayout.findViewById(R.id.head);
		headerLayout.setVerticalGravity(Gravity.CENTER);
		linearLayout1.setVerticalGravity(Gravity.CENTER);
		linearLayout2.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams params1=linearLayout1.getLayoutParams();
		params1.width = DensityUtil.dip2px(context, 100);
		linearLayout1.removeAllViews();
		linearLayout1.setLayoutParams(params1);
		linearLayout1.setPadding(0,0,0,0);

		ViewGroup.LayoutParams params2=linearLayout2.getLayoutParams();
		// Gives 100dp to each header after the first: five headers give 400dp, and null headers
		// give 0 without reading headers.length.
		params2.width = DensityUtil.dip2px(context, (headers == null ? 0 : headers.length-1)*100);
		linearLayout2.setLayoutParams(params2);
		
		if(headers!=null)
		{
			//第一列
			TextView cell=new TextView(context);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 100), LayoutParams.WRAP_CONTENT, 17.0f);
			cell.setGravity(Gravity.CENTER);
			// Headers of eight or more characters use text size 12 instead of 14.
			if(headers[0].length()>=8)
			{
				cell.setTextSize(12);
			}
			else
			{
				cell.setTextSize(14);
			}
			cell.setText(headers[0]);
			linearLayout1.addView(cell, params);
			
			//后面的列
			for(int j=1;j<headers.length;j++)
			{
				TextView headView=new TextView(context);
				LinearLayout.LayoutParams headParams=new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 100), LayoutParams.WRAP_CONTENT, 17.0f);
				headView.setGravity(Gravity.CENTER);
				if(headers[j].length()>=8)
				{
					headView.setTextSize(12);
				}
				else
				{
					headView.setTextSize(14);
				}
				headView.setText(headers[j]);
				linearLayout2.addView(headView, headParams);
			}
		}
		else
		{
			Logger.logError("Fund_CancelOrder", "heads==null!");
		}
		parentLayout.addView(headerLayout);
		
		// The list gets the second header block and the same width set on that block above.
		listView.mListHead=linearLayout2;
		listView.setWidth(params2.width);
	}	
	
	protected void showProgress() {
		// Any showing progress dialog is closed first so only one exists; a new one appears only
		// when app.mainTabHost is set, and it is indeterminate and cancelable.
		if (this.progressDialog!=null && this.progressDialog.isShowing())
		{
			this.progressDialog.cancel();
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		if (app.mainTabHost!=null) {
			this.progressDialog = ProgressDialog.show(context, "", "请稍侯……", true, true);
		}
	}
	
	protected void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
	
	/**
	 * Each error-style handler calls this before showing its own alert.
	 */
	protected void closeAllDialogs() {
		Logger.logDebug("trade", "closeAllDlg");
		closeDialog(confirmDialog);
		closeDialog(resultDialog);	
		dismissProgress();
	
	}
	
	protected void closeDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.dismiss();
		}
	}	
	
	protected void loadRows() {
		// The total comes from app, not from the reply; zero empties all three lists and skips the
		// reply's rows.
		totalCount = app.queryTotalNum;
		if (totalCount == 0) {
			this.detailList.clear();
			this.extendList.clear();
			this.itemList.clear();
			adapter.notifyDataSetChanged();
			return;
		}
		
		Logger.logDebug("Fund_CancelOrder", "loadListData total = " + totalCount + " : RecNum = " + response.getRowCount());
		int RowCount = this.response.getRowCount();
		// Row i goes to index pageOffset+i, replacing an existing entry or appending. With
		// pageOffset 0, totalCount 3 and five rows, rows 0 to 2 are stored and the loop stops at i
		// = 3, since 0+3+1 > 3.
		for (int i = 0; i < RowCount; i++) {	
			if (pageOffset+i+1 > totalCount)
				break;
			
			Map<String, String> detailInfo = buildDetailMap(i);
			// buildDetailMap returns null only for a null response or a negative offset; either
			// ends the loop and keeps the rows already stored.
			if (detailInfo == null) {
				Logger.logError("Fund_CancelOrder", "loadDetailInfo = null");
				break;
			}
			if (pageOffset+i < detailList.size()) {
				detailList.set(pageOffset+i, detailInfo);
			} else {
				detailList.add(detailInfo);
			}
			
			Map<String, String> extendInfo = buildExtendMap(i);
			if (detailInfo == null) {
				Logger.logError("Fund_CancelOrder", "loadExtendInfo = null");
				break;
			}
			if (pageOffset+i < extendList.size()) {
				extendList.set(pageOffset+i, extendInfo);
			} else {
				extendList.add(extendInfo);
			}

			
			CellList item = buildListItem(detailInfo);
			if (pageOffset+i < itemList.size()) {
				itemList.set(pageOffset+i, item);
			} else {
				itemList.add(item);
			}		
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Makes one 100dp opaque-black cell per configured unit id. Each value is found by mapping the
	 * id to its title and looking that title up among the detail keys, so a title missing from
	 * fieldNames gives null cell text.
	 */
	protected CellList buildListItem(Map<String, String> detailInfo) {
		CellList newItem = new CellList();
    	int itemWidth = DensityUtil.dip2px(context,100);
    
    	for (int i = 0; i < fundConfig.unitIds.size(); i++) {	
	    	newItem.addItem(detailInfo.get(fundConfig.idTitles.get(fundConfig.unitIds.get(i))), itemWidth, 0xFF000000);
	    }
		return newItem;
	}	

	protected Map<String, String> buildDetailMap(int offset) {
		// seekRow moves the table cursor, so the getString and getInt calls below read row offset.
		if (response == null || offset < 0) return null;
		response.seekRow(offset);
		Map<String, String> map = new HashMap<String, String>();

		for (int i = 0; i < fieldNames.length; i++) {
			String key = fieldNames[i].toString();
			String valueString = new String();
			try
			{
				// If getString throws NumberFormatException, the column is read with getInt and
				// turned into decimal text.
				valueString = response.getString(fieldIndexes[i]);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				valueString = String.valueOf(response.getInt(fieldIndexes[i]));
			}
			map.put(key, valueString);
		}
		// Read after the loop from the same row, replacing the value left by the previous row.
		cachedField21 = response.getInt(21);
		return map;
	}
	
	/**
	 * Same pattern as buildDetailMap, applied to the fixed label and column pairs 21 and 30.
	 */
	protected Map<String, String> buildExtendMap(int offset) {
		if (response == null || offset < 0) return null;
		response.seekRow(offset);
		Map<String, String> map = new HashMap<String, String>();

		for (int i = 0; i < detailHeaders.length; i++) {
			String key = detailHeaders[i].toString();
			String valueString = new String();
			try
			{
				valueString = response.getString(extraFieldIds[i]);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				valueString = String.valueOf(response.getInt(extraFieldIds[i]));
			}
			map.put(key, valueString);
		}
		return map;
	}
	
	/**
	 * Requires cancelledDetail to hold a value for the titles of ids 20, 10, 50, 8, 9, 22 and 48,
	 * since a missing one makes toString throw NullPointerException. OK goes to
	 * CancelOrderReloadDialogListener and Cancel to CancelOrderNoopDialogListener.
	 */
	protected void showCancelConfirm() {
		String message = new String();
		message += "资金账号：  " +  app.accountData.accountId + "\n";
		message += "基金账号：  " +  cancelledDetail.get(fundConfig.idTitles.get(20)).toString() + "\n";
		message += "委托编号：  " +  cancelledDetail.get(fundConfig.idTitles.get(10)).toString() + "\n";
		message += "委托状态：  " +  cancelledDetail.get(fundConfig.idTitles.get(50)).toString() + "\n";
		message += "基金代码：  " +  cancelledDetail.get(fundConfig.idTitles.get(8)).toString() + "\n";

		message += "基金名称：  " +  cancelledDetail.get(fundConfig.idTitles.get(9)).toString() + "\n";
		message += "委托数量：  " +  cancelledDetail.get(fundConfig.idTitles.get(22)).toString() + "\n";
		message += "委托金额：  " +  cancelledDetail.get(fundConfig.idTitles.get(48)).toString() + "\n";
		message += "\n"+"您确认要撤单吗？";
		confirmDialog = new AlertDialog.Builder(context).setTitle("撤单确认").setMessage(message).setPositiveButton("确定", new CancelOrderReloadDialogListener(this)).setNegativeButton("取消", new CancelOrderNoopDialogListener(this)).create();
		confirmDialog.show();
	}
	
	public void clearList() {

		itemList.clear();
		detailList.clear();
		extendList.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads ids 20, 8, 33 and 10 from cancelledDetail and the company code from cancelledExtend,
	 * then shows progress and sends request 51; the 51 reply in handleCancelResult dismisses the
	 * progress dialog.
	 */
	protected void sendCancel() {
		Logger.logDebug("Fund_CancelOrder", "sendCancelRequest");
	
		String jjzh = cancelledDetail.get(fundConfig.idTitles.get(20)).toString();
		
		String jjdm = cancelledDetail.get(fundConfig.idTitles.get(8)).toString();
		String jjgsdm = cancelledExtend.get("基金公司代码").toString();
		
		String khdh = cancelledDetail.get(fundConfig.idTitles.get(33)).toString();
		String wtbh = cancelledDetail.get(fundConfig.idTitles.get(10)).toString();

		showProgress();

		app.setTradeHandler(handler);	

		TradeRequests.sendRequest51(app.tradeSession, app.accountData, jjzh, jjgsdm, jjdm, khdh, wtbh);
	}
	public void sendListRequest() {
		// A set tradeNotRequestFlag skips exactly one request and is then cleared, so the next
		// call sends.
		if (this.app.tradeNotRequestFlag)
		{
			this.app.tradeNotRequestFlag = false;
		}
		else
		{
			Logger.logDebug("Fund_CancelOrder", "SendRequest");

			// requestPending and the visible footer mark a load in progress until the 62 reply
			// clears both.
			requestPending = true;
			adapter.setFooterVisible(true);
			this.app.setTradeHandler(this.handler);
			TradeRequests.sendRequest62(app.tradeSession, app.accountData, "", "", "", "");
		}
	}
	
	@Override
	protected void onFinishInflate() {
		Logger.logDebug("Fund_CancelOrder", "onFinishInflate");
		
		// Order matters: headers come from loadFundConfig, the adapter needs handler, and the
		// header and listeners need listView from initList.
		super.onFinishInflate();
		loadFundConfig();
		initHandler();
		
		initList();
		
		initHeader();
		initListeners();	
	}
	
	public void loadFundConfig() {

		// The same arrays and maps are also stored on app.
		fundConfig = app.tradeConfig.loadFunction(functionId);

		this.headers = fundConfig.unitNames;
		this.fieldNames = fundConfig.customNames;
		this.fieldIndexes = fundConfig.customIds;
		app.tradeChoiceNames = headers;
		app.tradeDetailNames = fieldNames;
		app.tradeDetailIds = fieldIndexes;

		app.tradeDetailMap = fundConfig.idTitles;
		app.tradeCodeGroups = fundConfig.unitIdGroups;
	}
	
	
	public void handleDisconnect(Message msg) {
		Logger.logDebug("Fund_CancelOrder", "proc_MSG_DISCONNECT");
		closeAllDialogs();
		// Not cancelable, so the dialog closes only through OK.
		new AlertDialog.Builder(context)
			.setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg)
			.setCancelable(false)
			.setPositiveButton("确定", new CancelOrderInfoDialogListener(this))
			.create().show();
	}
	
	public void handleTimeout(Message msg) {
		Logger.logDebug("Fund_CancelOrder", "proc_MSG_TIMEOUT");
		closeAllDialogs();
		new AlertDialog.Builder(context)
			.setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg)
			.setPositiveButton("确定", new CancelOrderErrorDialogListener(this))
			.create().show();
	}
	
	public void handleRetError(Message msg) {
		Logger.logDebug("Fund_CancelOrder", "proc_MSG_RET_ERROR");
		closeAllDialogs();	
		// msg.obj must be a String; an empty one skips the alert.
		String errorCode = (String)msg.obj;
		if (errorCode.length() > 0)
			DialogUtil.showAlert(context, "提示", errorCode);
		// Marks the saved entry for removal on the next list reply; clearing tradeNotRequestFlag
		// makes sure sendListRequest actually sends.
		cancelPending = true;
		
		app.tradeNotRequestFlag = false;
		sendListRequest();
	}
	
	public void handleLock(Message msg) {
		Logger.logDebug("Fund_CancelOrder", "proc_MSG_LOCK");
		closeAllDialogs();
		new AlertDialog.Builder(context)
			.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
			.setPositiveButton("确定", new CancelOrderWarnDialogListener(this))
			.create().show();
	}
	
	// 62: order list data returned; 51: cancel request acknowledged
	public void handleCancelResult(Message msg) {
		// List reply: ends the pending load, drops the marked cancelled entries, then reloads rows
		// from the new table.
		if (msg.arg1 == 62) {
			if (requestPending) {
				requestPending = false;
				adapter.setFooterVisible(false);
			}
			if (cancelPending) {
				cancelPending = false;
				// List.remove(Object) drops the first element equal to the saved one; for maps,
				// that is the first with the same entries.
				detailList.remove(cancelledDetail);
				extendList.remove(cancelledExtend);
				itemList.remove(cancelledItem);
			} 
			
			response = (DataTable)msg.obj;
			loadRows();
			adapter.notifyDataSetChanged();
		} else if (msg.arg1 == 51) 
		{
			dismissProgress();
			resultDialog = new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage("撤单请求已发送！")
			.setPositiveButton("确定", new CancelOrderConfirmListener(this))
	    	.create();
			resultDialog.show();
		}
	}
	
    /**
     * Used when inflating from XML, the path on which onFinishInflate runs the setup.
     */
    public Fund_CancelOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (QLMobile) context.getApplicationContext();
        this.context = context;
    }

	/**
	 * True from sendListRequest until the next 62 reply.
	 */
	boolean requestPending;
	
	/**
	 * Set by handleRetError and consumed by the next 62 reply.
	 */
	boolean cancelPending;
	/**
	 * The entry being cancelled, as stored in the three lists; showCancelConfirm and sendCancel
	 * read the two maps.
	 */
	Map<String, String> cancelledDetail;
	Map<String, String> cancelledExtend;
	CellList cancelledItem;
}
