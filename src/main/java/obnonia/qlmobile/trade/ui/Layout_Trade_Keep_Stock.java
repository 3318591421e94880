/*
 * A scrollable trade list picks a function id from the host tab, loads that function's column
 * layout from the app's trade config, builds a matching header and asks the trade session for
 * rows. Replies come back through requestHandler. handleFundReply swaps in the returned DataTable,
 * and refreshRows turns each record into a main row map, an extended row map and a coloured
 * CellList. These are written at absolute index startPos+i, and each record is paired by index
 * with the account's entrusts on tab 1 or stocks otherwise. loadFunctionInfo must run before
 * buildHeader and refreshRows, because both read the header and column arrays it fills. The lock,
 * disconnect, timeout and error handlers end the loading state before showing their dialogs.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;
import obnonia.qlmobile.ui.DialogUtil;
import trade.core.config.FunctionInfo;
import app.model.DataTable;
import app.model.QuoteRecord;
import trade.request.AccountData;
import trade.request.AccountData.EntrustItem;
import trade.request.AccountData.StockInfo;
import trade.request.TradeRequest;
import trade.request.TradeRequests;

/**
 * A LinearLayout holding one inflated list screen, whose query, columns and row colouring depend
 * on hostActivity.tabIndex as read at construction.
 */
public class Layout_Trade_Keep_Stock extends LinearLayout {
	/* functionId */
	protected int functionId = 0;
	/* app */
	protected QLMobile app;
	protected Context context = null;
	protected TradeTabHost_Base hostActivity;
	protected Intent detailIntent = null;

	protected int visibleCount =0;	
	protected int firstVisiblePos = 0;    
    protected int loadedCount = 0;
	/** 每屏数据 */
    protected int pageSize = 50;
    /** 第一条记录的位置 */
    protected int startPos = 0;
    /** 总的记录数 */
    protected int totalNum;
	/* 数据集 */
	protected DataTable recordSet = new DataTable();
	/**
	 * The same list object is handed to listAdapter, so it must be mutated in place rather than
	 * reassigned for the adapter to see changes.
	 */
	protected ArrayList<CellList> itemRows;
	
	/**
	 * Parallel to columnTitles: entry i is the column read from recordSet for extended field i.
	 */
	private static final int[] columnTypes = {
		0x0005,0x0007
	};
	private static final CharSequence[] columnTitles = {
  "股东账号",
  "市场代码"
	};
	
	/* 数据集 */
	public ArrayList<Map<String,String>> dataRows;
	protected ArrayList<Map<String,String>> extendRows;
	
	/** View组件 */
	protected View rootView;
	protected HVListView listView;
	protected TradeListAdapter listAdapter;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	
	protected Handler requestHandler = new KeepStockMessageHandler(this);
	protected Handler messageHandler = new KeepStockRefreshHandler(this);
	private TradeRequest tradeService;
	/**
	 * True from sendRequest until a matching reply or setLoading(false) clears it.
	 */
	protected boolean requesting;

	
	/** 表头信息 */
	FunctionInfo functionInfo;
	protected CharSequence[] headerTitles;
	/**
	 * Parallel to columnIds: key i receives the value of recordSet column columnIds[i].
	 */
	protected CharSequence[] columnKeys;
	protected int[] columnIds;
	
	/**
	 * hostActivity must be non-null here, since initView reads its tabIndex before the setter
	 * could run.
	 */
	public Layout_Trade_Keep_Stock(Context context, TradeTabHost_Base hostActivity) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.hostActivity = hostActivity;
		this.tradeService = (TradeRequest)this.app.tradeSession;
		initView();
	}

	private void initView(){
		Logger.logInfoTag("Layout_Trade_Keep_Stock", "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Inflation happens once, so a repeated initView does not stack a second root view.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_keep_stock, null);
			this.addView(rootView);
			// addView has already attached default layout params, so getLayoutParams returns an
			// object whose size can be overridden.
			ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
			layoutParams.width = LayoutParams.FILL_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(layoutParams);
		}
		int iStyle = hostActivity.tabIndex;
		// 根据不同function的类型，使用不同的function编号
		if(iStyle==2) {
			functionId = 2010;
		}else if (iStyle==1) {
			functionId = 1008;
		}
		else{
			functionId = 100;
		}
		Logger.logDebug("Layout_Trade_Keep_Stock","initView--->function_id = " + functionId);

		// Order matters: buildHeader reads headerTitles from loadFunctionInfo and sets
		// listView.mListHead, which needs initListView to have found the list first.
		loadFunctionInfo();
		initListView();
		buildHeader();
		// 滚动和点击监听器
		bindListeners();

	}


	/** 加载表头信息 */
	public void loadFunctionInfo(){

		// The config is also copied into app-wide fields, overwriting whatever an earlier function
		// stored there.
		functionInfo = app.tradeConfig.loadFunction(functionId);
		headerTitles = functionInfo.unitNames;
		columnKeys = functionInfo.customNames;
		columnIds = functionInfo.customIds;
		app.tradeChoiceNames = headerTitles;
		app.tradeDetailNames = columnKeys;
		app.tradeDetailIds = columnIds;
		app.tradeDetailMap = functionInfo.idTitles;
		app.tradeCodeGroups = functionInfo.unitIdGroups;
	}
	
	/** 初始化listView */
	protected void initListView(){
		// Guarded so the lists and adapter are created only once and keep their identity
		// afterwards.
		if (listView == null) {
			listView = (HVListView) rootView.findViewById(R.id.listview);
			itemRows = new ArrayList<CellList>();
			dataRows = new ArrayList<Map<String, String>>();
			extendRows = new ArrayList<Map<String, String>>();
			listAdapter = new TradeListAdapter(app,context, requestHandler, listView, itemRows, 32);
			listView.setAdapter(listAdapter);
		}
	}

	/** 对除按钮之外的所有控件进行监听绑定 */
	protected void bindListeners(){
		scrollListener = new KeepStockScrollListener( this);
		listView.setOnScrollListener(scrollListener);
		itemClickListener = new KeepStockItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/** 创建列表头控件 */
    protected void buildHeader() {
    	LinearLayout heading = ((LinearLayout) findViewById(R.id.listHeader));
		heading.removeAllViews();
		
		LinearLayout headrow = (LinearLayout) LayoutInflater.from(context)
		.inflate(R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout)headrow.findViewById(R.id.item1);
		LinearLayout headview = (LinearLayout)headrow.findViewById(R.id.head);
		headrow.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		headview.setVerticalGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = item1.getLayoutParams();
		params .width = DensityUtil.dip2px(context, 100);
		item1.removeAllViews();
		item1.setLayoutParams(params);
		item1.setPadding(0, 0, 0, 0);

		params = headview.getLayoutParams();
		params .width = DensityUtil.dip2px(context, (headerTitles == null ? 0 : headerTitles.length-1)*100);
		headview.setLayoutParams(params);

		if (headerTitles != null) 
		{
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams TLayoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT,17.0f);
			textView.setGravity(Gravity.CENTER);
			// Titles of eight or more characters drop to 12sp so they fit the 100dp column.
			if(headerTitles[0].length()>=8){
				textView.setTextSize(12);
			}else{
				textView.setTextSize(14);
			}
			textView.setText(headerTitles[0]);
			item1.addView(textView, TLayoutParams);	
		
			for(int i=1;i<headerTitles.length;i++)
			{
				TextView textView1 = new TextView(context);
				LinearLayout.LayoutParams TLayoutParamsa = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT,17.0f);
				textView1.setGravity(Gravity.CENTER);
				if(headerTitles[i].length()>=8){
					textView1.setTextSize(12);
				}else{
					textView1.setTextSize(14);
				}
				textView1.setText(headerTitles[i]);
				headview.addView(textView1, TLayoutParamsa);	
			}
        }else{
        	Logger.logError("Layout_Trade_Keep_Stock", "heads==null!");
        }
		heading.addView(headrow);	
		// At this point params is headview's, so the list's scroll width matches the width of the
		// scrolling header part.
		listView.mListHead = headview;
		listView.setWidth(params.width);
	}

    /** 刷新本地行单元的数据 */
	protected void refreshRows() {
		totalNum = app.queryTotalNum;
		Logger.logDebug("Layout_Trade_Keep_Stock", "mTotalNum = " + totalNum);
		
		// 列表无记录,则清空主/扩展行信息
		if (totalNum == 0 && listAdapter.isEmpty()) {
			dataRows.clear();
			extendRows.clear();
			itemRows.clear();
		}
		Logger.logDebug("Layout_Trade_Keep_Stock","loadListData total = "
			+ totalNum + " : mStartPos = " + startPos + " : RecNum = " + recordSet.getRowCount());
		
		Map<String, String> row;
		Map<String, String> extendRow;
		CellList item = null;
		int colum_width = app.displayMetrics.widthPixels / 5;

		for (int i = 0, len = recordSet.getRowCount(); i < len; ++i) {
			// Worked case: startPos 50, totalNum 60 and 20 records stop at i=10, because 50+10+1 =
			// 61 > 60.
			if (startPos + i + 1 > totalNum) {
				break;
			}
			// Tab 1 colours rows from entrusts and other tabs from stocks, so the loop ends when
			// that list is shorter than the record set.
			if(hostActivity.tabIndex==1){
				if(i>=app.accountData.entrusts.size()){
					Logger.logError("Layout_Trade_Keep_Stock", "loadListData i>=mMyApp.m_AccountInfo.OFundInfo.size()");
					break;
				}
			}else{
				if(i>=app.accountData.stocks.size()){
					Logger.logError("Layout_Trade_Keep_Stock", "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
					break;
				}
			}

			// 加载主行数据
			if((row = buildMainRow( i)) == null){
				Logger.logError("Layout_Trade_Keep_Stock", "loadDetailInfo = null");
				break;
			}
			// An existing slot at the absolute index is overwritten on refresh; otherwise the row
			// is appended.
			if(startPos + i < dataRows.size()) {
				dataRows.set(startPos + i, row);
			}
			else {
				dataRows.add(row); 
			}
			if((extendRow = buildExtendRow(i)) == null){
				Logger.logError("Layout_Trade_Keep_Stock", "loadExtendInfo = null");
				break;
			}
			if(startPos + i < extendRows.size()) {
				extendRows.set(startPos + i, extendRow);
			}
			else {
				extendRows.add(extendRow); 
			}
			if(hostActivity.tabIndex==1)
			{
				item = buildRowFromFund(row,app.accountData.entrusts.get(i));
				if(startPos + i < itemRows.size()) {
					itemRows.set(startPos + i, item);
				}else {
					itemRows.add(item);
				}
			}else{
				item = buildRowFromStock(row,app.accountData.stocks.get(i));
				if(startPos + i < itemRows.size()) {
					itemRows.set(startPos + i, item);
				}else {
					itemRows.add(item);
				}
			}
		}	
		// The adapter is notified once, after all rows are written.
		listAdapter.notifyDataSetChanged();
	}

    /** 用行情记录中的名称更新对应行的证券名称 */
    protected void updateStockNames() {
        // Each quote record is compared against every stored row. A matching row is rebuilt with
        // buildRowFromStock so its cells pick up the new name, and the adapter is notified once at
        // the end.
        int i=0, j=0, len = app.getQuoteRecords().size();

		for (i=0; i<len; ++i) {
			QuoteRecord quoteRecord = app.getQuoteRecords().get(i);
			for (j=0; j<dataRows.size(); ++j) {
				Map<String,String> row = dataRows.get(j);
				if (row.get("证券代码").compareTo(quoteRecord.stockName) == 0) {
					row.put("证券名称", quoteRecord.stockCode);
					// Row j was filled from stocks at j - startPos; rows of other pages are skipped.
					if (j - startPos < 0 || j - startPos >= app.accountData.stocks.size()) {
						continue;
					}
					AccountData.StockInfo stockInf = app.accountData.stocks.get(j - startPos);
					CellList item = buildRowFromStock(row, stockInf);
					itemRows.set(j, item);
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}
    
	@Override
    protected void onFinishInflate(){
		super.onFinishInflate();
	}
	/** 设定宿主TabActivity */
	public void setHostActivity(TradeTabHost_Base parentActivity) {
		this.hostActivity = parentActivity;
	}
	
	private Layout_Trade_Keep parentView;
	
	public void setParentView(Layout_Trade_Keep parentView) {
		this.parentView = parentView;
	}
	/** 根据行号生成主行信息 */
	private Map<String, String> buildMainRow(int position) {
		if (recordSet == null || position < 0) {
			return null;
		}
		recordSet.seekRow(position);
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < columnKeys.length; i++) {
			String key = columnKeys[i].toString();
			String value = new String();

			try {
				value = recordSet.getString(columnIds[i]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				value = String.valueOf(recordSet.getInt(columnIds[i]));
			}

			map.put(key, value);
		}
		return map;
	}
	
	/** 根据行号生成扩展行信息 */
	protected Map<String, String> buildExtendRow(int position) {
		if (recordSet == null || position < 0) {
			return null;
		}
		recordSet.seekRow(position);
		Map<String,String> map = new HashMap<String,String>();
		for(int i=0;i<columnTitles.length;i++){
			String key = columnTitles[i].toString();
			String value = new String();
			value = ( (columnTypes[i] == 20 || columnTypes[i] == 60 ) ?
					String.valueOf(recordSet.getInt(columnTypes[i])) : recordSet.getString(columnTypes[i]));
			map.put(key,value);
		}
		return map;
	}

	
	/** 由基金返回数据创建一行数据对象 */
	protected CellList buildRowFromFund(Map<String,String> row,EntrustItem item){
		CellList cells = new CellList();
		float change = Utils.parseFloat(item.extraF);
		// Opaque black is used when profit/loss is zero or unparsable.
		// Losses show green and gains red.
		int color = Color.BLACK;
		if (change < 0) {
			color = TradeColors.GREEN;
		} else if (change > 0) {
			color = TradeColors.RED;
		}
		
		int colum_width = DensityUtil.dip2px(context, 100);
		for(int i=0;i<functionInfo.unitIds.size();i++){
			cells.addItem(row.get(functionInfo.idTitles.get(functionInfo.unitIds.get(i))),colum_width, color);
		}
		return cells;
	}
	
	/** 处理查询返回消息 */
	protected void handleFundReply(Message message){
		if ((message.arg1 == 10 && hostActivity.tabIndex == 0) || 
				(message.arg1 == 10 && hostActivity.tabIndex == 2) ||
				(message.arg1 == 54 && hostActivity.tabIndex == 1)) {
			if (requesting) {
				requesting = false;
			}
			if (listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
			recordSet = (DataTable) message.obj;
			refreshRows();
			Logger.logInfoTag("Layout_Trade_Keep_Stock", "fund SendRequest");
			parentView.fundView.onRefresh(1);
		}
	}
	/** 帐号被锁定 */
	public void procLock(Message message) {
		Logger.logDebug("Layout_Trade_Keep_Stock", "proc_MSG_LOCK");
		setLoading(false);
		new AlertDialog.Builder(context)
				.setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new KeepStockReloadListener(this)).create()
				.show();
	}
	/** 由股票返回数据创建一行数据对象 */
	protected CellList buildRowFromStock(Map<String,String> row,StockInfo item){
		CellList cells = new CellList();
		float income = Utils.parseFloat(item.closePrice);
		float cost = Utils.parseFloat(item.priceOpen);
		int color = Color.BLACK;
		if (income < cost) {
			color = TradeColors.GREEN;
		} else if (income > cost) {
			color = TradeColors.RED;
		}
		
		int colum_width = DensityUtil.dip2px(context, 100);
		for(int i=0;i<functionInfo.unitIds.size();i++){
			cells.addItem(row.get(functionInfo.idTitles.get(functionInfo.unitIds.get(i))),colum_width, color);
		}
		
		return cells;
	}
	
	/** 处理网络断开消息 */
	public void procDisconnect(Message message) {
		Logger.logDebug("Layout_Trade_Keep_Stock", "proc_MSG_DISCONNECT");
		setLoading(false);
		new AlertDialog.Builder(context)
				.setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg)
				.setCancelable(false)
				.setPositiveButton("确定", new KeepStockRefreshListener(this)).create().show();
	}

	/**
	 * 将参数确定的request发送给服务器.
	 * @param i
	 * 		0: 保留已有数据
	 * 		非0: 清空已有数据, 从第一条记录查起
	 */
	public void sendRequest(int i){
		// Nothing is sent before trade login. tradeNotRequestFlag suppresses exactly one request:
		// it is reset and that call returns.
		if (app.tradeLoginDone == false){
			return;
		}
		if (app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;
		}
		
		Logger.logDebug("Layout_Trade_Keep_Stock", "SendRequest--->i = " + i +", mHostActivity.mActivtyStyle = " + hostActivity.tabIndex);
		
		if (i != 0) { 
			//清空旧数据 
			dataRows.clear();
			itemRows.clear();
			startPos = 0;
		}
		requesting = true;
		listAdapter.setFooterVisible(true);
		// The handler is set before sending so the reply is delivered to this view.
		tradeService.setHandler(requestHandler);

		// Tab 1 sends request 54 without paging; other tabs ask for pageSize rows starting at
		// startPos.
		if (hostActivity.tabIndex == 1) {
			TradeRequests.sendRequest54(tradeService, app.accountData, "", "", "", 0);
		}
		else {
			tradeService.queryTodayOrders(startPos, pageSize);
		}
	}
	
	/** 处理返回错误消息 */
	public void procRetError(Message message) {
		Logger.logDebug("Layout_Trade_Keep_Stock", "proc_MSG_RET_ERROR");
		setLoading(false);
		String msg = (String) message.obj;
		if (msg.length() > 0) {
			DialogUtil.showAlert(context, "提示", msg);
		}
	}
	
	/** 打开详情页 */
	protected void openDetail(Message message) {
		Logger.logWarn("Layout_Trade_Keep_Stock", "pos: " + message.arg1);
		app.detailMap = dataRows.get(message.arg1);
		app.detailKeys = this.columnKeys;
		
		detailIntent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "股票详细");
		detailIntent.putExtras(bundle);
		app.mainTabHost.startActivity(detailIntent);
	}
	
	
	/** 处理网络超时消息 */
	public void procTimeout(Message message) {
		Logger.logDebug("Layout_Trade_Keep_Stock", "proc_MSG_TIMEOUT");
		setLoading(false);
		new AlertDialog.Builder(context)
				.setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new KeepStockRetryListener(this)).create()
				.show();
	}
	
	/** 设置是否正在加载 */
	protected void setLoading(boolean loading) {
		if (!loading) {
			if (requesting) {
				requesting = false;
			}
			if (listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
		}
	}

}
