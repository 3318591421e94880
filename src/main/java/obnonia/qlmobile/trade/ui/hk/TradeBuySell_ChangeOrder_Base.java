/*
 * Shows a paged, horizontally scrolling list of orders whose columns come from the function config
 * chosen by protocolId, and recolors rows from quote pushes. onFinishInflate runs bindConfig,
 * initListView, buildHeader and initScrollListener. sendRequest then asks the trade session for
 * the page at offset, and the reply reaches handleResponse through responseHandler. loadListData
 * turns each kept record row into a detail map, an extend map and a CellList, then sends a quote
 * request answered through pushHandler. The three row lists must stay the same length, since one
 * position indexes all of them.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trade.core.config.FunctionInfo;
import app.model.DataTable;
import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

/**
 * Paged list of orders that can be changed. detailRows, extendRows and rowViews are indexed by
 * list position (offset + kept row in the current page).
 */
public class TradeBuySell_ChangeOrder_Base extends TradeBuySell_Base{
	/**
	 * Kept parallel to displayCodes: loadExtendInfo stores field displayCodes[j] under
	 * columnTitles[j], so both arrays need the same length and order.
	 */
	protected static final CharSequence[] columnTitles = {// header
		"市场代码","买卖类别","交易盘别","交易币种","委托状态","改单标志"
		};
	protected static final int[] displayCodes = {// field ids of the extend info
		7,20,60,6,40,49
		};
	FunctionInfo columnConfig;
	protected CharSequence[] headers;
	/**
	 * Parallel to fieldCodes and filled by bindConfig; loadDetailInfo stores field fieldCodes[j]
	 * under columnKeys[j].
	 */
	protected CharSequence[] columnKeys;// keys of the detail fields
	protected int[] fieldCodes;// field ids of the detail columns
	/**
	 * Chooses the function config loaded by bindConfig, so it has to be set before onFinishInflate
	 * runs.
	 */
	public int protocolId =0;

	protected AdapterView.OnItemClickListener itemClickListener ;
	protected AbsListView.OnScrollListener scrollListener;
	protected boolean requesting;
	protected int totalCount;
	public int selectedSide = -1;
	/**
	 * Set by loadDetailInfo from field 20 of the current record row and read by buildRowView type
	 * 0, so a row's detail must be loaded just before its row view is built.
	 */
	protected int orderSide;
	protected TradeTabHost_Base hostActivity;
	class CellText {
		String text;
		int color;
		public CellText(String text, int color) {
			this.text = text;
			this.color = color;
		}		
	}
	/**
	 * Holds the "委托编号" text of each row built with type 0 together with that row's side color;
	 * colorFor searches it when rows are recolored after a quote push.
	 */
	private List<CellText> coloredCells = new ArrayList<CellText>();// 朴素的异化实现着色
	/**
	 * Compares the detail value of every configured column with every stored text and keeps the
	 * color of the last match, or black when nothing matches; a row whose "委托编号" value was stored
	 * in red comes back red.
	 */
	private int colorFor(Map<String,String> detail) {
		int result = Color.BLACK;
		for (int i = 0; i < columnConfig.unitIds.size(); i++) {
			String name = columnConfig.idTitles.get(columnConfig.unitIds.get(i));
			for (CellText ct : coloredCells) {
				if (TextUtils.equals(ct.text, detail.get(name))) {
					result = ct.color;
				}
			}
		}		
		return result;
	}
	
	public HVListView listView;
	public ArrayList<CellList> rowViews;// detail for list view
	public ArrayList<Map<String, String>> detailRows;// detail info
	public ArrayList<Map<String, String>> extendRows;// extend info	
	protected Intent detailIntent = null;
	protected int visibleItemCount = 0;
	protected int totalItemCount = 0;	
	protected int filterState = 0;
	protected int pageSize = 50;
	protected int offset = 0;	
	protected DataTable records = new DataTable();

	public TradeBuySell_ChangeOrder_Base(Context context) {
		super(context);
		app =  (QLMobile)context.getApplicationContext();
		this.context = context;
		activity = app.mainTabHost;
		
	}
	public TradeBuySell_ChangeOrder_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		app =  (QLMobile)context.getApplicationContext();
		this.context = context;
		activity = app.mainTabHost;
	
	}	
	
	/**
	 * Each configured column gives one 100 dp cell holding the detail value under that column's
	 * title, or null if the title is missing. With type 0, side 1 is red, side 2 green and any
	 * other black, and the "委托编号" cell is recorded for colorFor.
	 */
	protected CellList buildRowView(Map<String,String> detail, int type) {// type: 0-normal values, 1-set name colors, 2-set name color back to default
		CellList item = new CellList();
		int txtColor = 0;
		if (type==0) {
			txtColor = orderSide==2?TradeColors.GREEN:(orderSide==1?TradeColors.RED:Color.BLACK);
		} else if (type==1) {
			txtColor = colorFor(detail);
		} else {
			txtColor = Color.BLACK;
		}
		int colWidth = DensityUtil.dipToPx(context, 100);
		for (int i=0; i<columnConfig.unitIds.size(); i++) {
			String value = columnConfig.idTitles.get(columnConfig.unitIds.get(i));
			if (type==0 && TextUtils.equals(value, "委托编号")) {
				coloredCells.add(new CellText(detail.get(value), txtColor));
			}
			item.addItem(detail.get(value), colWidth, txtColor);
		}
		return item;
	}
	
	/**
	 * Returns 1 or 2 from the "买卖类别" entry of extendRows[pos]. It returns -1 for a negative pos,
	 * for any other number or a non-number, or when an entry with an empty key comes first, which
	 * also resets selectedSide; a pos past the list end throws.
	 */
	protected int getOrderSide(int pos) {
		if(pos < 0)return -1;
		Map<String,String> info = extendRows.get(pos);
		for (Map.Entry<String,String> e:info.entrySet()) {
			String title = e.getKey().toString();
			String value = e.getValue().toString();
			if (title.length() <= 0) {
				Logger.logError("TradeBuySell_ChangeOrder_Base", "mmlb is null!");
				selectedSide = -1;
				return -1;
			}
			if (title.compareTo("买卖类别")==0) {
				try {
					int n = Integer.valueOf(value);
					if (n==1) {
						return 1;
					} else if (n==2) {
						return 2;
					} else continue;
				} catch (NumberFormatException e1) {
					Logger.logError("TradeBuySell_ChangeOrder_Base", "mmlb is not number! value = \"" + value + "\"");
				}
				break;
			}			
		}
		return -1;
	}
	
	/**
	 * Reads record row n into a map keyed by columnKeys; fields 22 and 38 are read as ints and
	 * stored as decimal text, all others as strings. Returns null only for a null table or
	 * negative n, and sets orderSide for this row as a side effect.
	 */
	protected Map<String, String> loadDetailInfo(int n) {
		if (records==null || n<0)
			return null;
		records.seekRow(n);
		Map<String, String> info = new HashMap<String, String>();
		for (int j=0; j<columnKeys.length; j++) {
			String key = columnKeys[j].toString();
			String value = new String();
			if (fieldCodes[j]!=22 && fieldCodes[j]!=38) {
				value = records.getString(fieldCodes[j]);
			} else {
				value = String.valueOf(records.getInt(fieldCodes[j]));
			}
			info.put(key, value);
		}
		orderSide = records.getInt(20);
		return info;
	}
	
	/**
	 * Returns null, meaning the row is skipped, when field 7 holds one of the listed states;
	 * because 7 is the first code, no value is read before that check. Fields 20, 60 and 49 are
	 * stored as the decimal text of ints.
	 */
	protected Map<String, String> loadExtendInfo(int n) {
		if (records==null || n<0)
			return null;
		records.seekRow(n);
		Map<String, String> info = new HashMap<String, String>();
		for (int j=0;j<columnTitles.length;j++) {
			String key = columnTitles[j].toString();
			String value = new String();
			if (displayCodes[j]==7) {
				int orderState = records.getInt(displayCodes[j]);
				if (orderState == 32 || orderState == 33 || orderState == 34 || orderState == 35  || orderState == 12 || orderState == 128) {// rows in these states are skipped
					return null;
				}
			}
			if (displayCodes[j]!=20 && displayCodes[j]!=60 && displayCodes[j]!=49) {
				value = records.getString(displayCodes[j]);
			} else {
				value = String.valueOf(records.getInt(displayCodes[j]));
			}
			info.put(key, value);// all columns
		}
		return info;
	}


	/**
	 * Given both to the trade session and to the adapter, so query replies and list events all
	 * arrive in handleResponse.
	 */
	Handler responseHandler = new Handler() {	
		@Override
		public void handleMessage(Message msg) {
			handleResponse(msg);
		}
	};
	
	/**
	 * A set tradeNotRequestFlag is consumed and cancels this one request. A nonzero flag restarts
	 * at the first page with all three lists emptied; zero asks for pageSize rows at the current
	 * offset. initListView must have run, so the lists and adapter exist.
	 */
	public void sendRequest(int flag) {
		if (app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("TradeBuySell_ChangeOrder_Base", "SendRequest");
		if (flag != 0) {
			detailRows.clear();
			extendRows.clear();
			rowViews.clear();
			adapter.notifyDataSetChanged();
			offset = 0;
		}
		requesting = true;
		adapter.setFooterVisible(true);
		app.tradeSession.setHandler(responseHandler);
		app.tradeSession.queryAccountInfo(offset, pageSize);		
	}
	
	public void bindConfig() {
		columnConfig = app.tradeConfig.loadFunction(protocolId);
		headers = columnConfig.unitNames;
		columnKeys = columnConfig.customNames;
		fieldCodes = columnConfig.customIds;

		app.tradeChoiceNames = headers;
		app.tradeDetailNames = columnKeys;
		app.tradeDetailIds = fieldCodes;
		app.tradeCodeGroups = columnConfig.unitIdGroups;
	}
	/**
	 * Builds the list, the three row lists and the adapter only on the first call, so later calls
	 * keep existing rows; the footer starts hidden until a request is sent.
	 */
	protected void initListView() {
		
		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);
			
			rowViews = new ArrayList<CellList>();
			detailRows = new ArrayList<Map<String, String>>();// for detail
			extendRows =  new ArrayList<Map<String, String>>();// for extend
			adapter = new TradeListAdapter(app, context, responseHandler, listView, rowViews, 32);
			listView.setAdapter(adapter);
			adapter.setFooterVisible(false);
		}
	}
	
	protected void initScrollListener() {
		scrollListener = new ChangeOrderScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * The first header goes into the fixed 100 dp item1 cell and the rest into head, which is
	 * (n-1)*100 dp wide, so six headers give 500 dp; that width also becomes the list's width.
	 * Titles of eight or more characters use 12 sp text, shorter ones 14 sp.
	 */
	protected void buildHeader() {
		LinearLayout headView = (LinearLayout)findViewById(R.id.listHeader);		
		headView.removeAllViews();
		LinearLayout lo = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout)lo.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout)lo.findViewById(R.id.head);
		lo.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);
		
		android.view.ViewGroup.LayoutParams nameParams = item1.getLayoutParams();
		nameParams.width = DensityUtil.dipToPx(context, 100);
		item1.removeAllViews();
		item1.setLayoutParams(nameParams);
		item1.setPadding(0, 0, 0, 0);
		
		android.view.ViewGroup.LayoutParams params = head.getLayoutParams();
		params.width = DensityUtil.dipToPx(context, (headers == null ? 0 : headers.length-1)*100);
		head.setLayoutParams(params);
		if (headers != null) {
			TextView ts = new TextView(context);
			LinearLayout.LayoutParams tp =  new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			ts.setGravity(Gravity.CENTER);
			if(headers[0].length() >=8){
    			ts.setTextSize(12);
    		}else{
    			ts.setTextSize(14);
    		}				
			
			ts.setText(headers[0]);
			item1.addView(ts, tp);
			for(int j = 1; j< headers.length;j++){
				TextView t = new TextView(context);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				t.setGravity(Gravity.CENTER);
				if(headers[j].length() >=8){
	    			t.setTextSize(12);
	    		}else{
	    			t.setTextSize(14);
	    		}					
				t.setText(headers[j]);
				head.addView(t,p);
			}		
		} else {
			Logger.logError("TradeBuySell_ChangeOrder_Base", "heads==null!");
		}
		headView.addView(lo);
		listView.mListHead = head;
		listView.setWidth(params.width);		
	}	
	/**
	 * Stores each kept page row at the next position from offset and overwrites existing entries,
	 * so re-fetching a page replaces it. A skipped row takes no slot.
	 */
	protected void loadListData() {

		// buildRowView type 0 adds to this list for every stored row; it is emptied when paging restarts.
		if (offset == 0) {
			coloredCells.clear();// 朴素的异化实现着色
		}
		// A zero total empties all three lists, and the loop below then stores nothing, since
		// every position passes the total.
		totalCount = app.queryTotalNum;// 查询总数
		if (totalCount==0) {
			detailRows.clear();
			extendRows.clear();
			rowViews.clear();
		}
		Logger.logDebug("TradeBuySell_ChangeOrder_Base", "loadListData" + " total = " + totalCount + " : RecNum = " + records.getRowCount());
		int newRows = records.getRowCount();
		ArrayList<StockItem> returnStkArray = new ArrayList<StockItem>();		
		
		int row = offset;
		for (int i = 0; i < newRows; i++) {
			// Stops at the total: with offset 50 and total 60, i = 10 gives position 61 and ends
			// the loop.
			if((offset+i+1)>totalCount){
				break;
			}
			// The extend map is read first because it decides whether the row is skipped; a
			// skipped row does not advance row.
			Map<String,String> extendInfo = loadExtendInfo(i);
			if (extendInfo==null) {
				Logger.logError("TradeBuySell_ChangeOrder_Base", "loadExtendInfo = null");
				continue;
			}
			Map<String,String> detailInfo = loadDetailInfo(i);
			if (detailInfo==null) {
				Logger.logError("TradeBuySell_ChangeOrder_Base", "loadDetailInfo = null");
				return;// error				
			}
			if (row<detailRows.size()) {
				detailRows.set(row, detailInfo);
			} else {
				detailRows.add(detailInfo);
			}
			if (row<extendRows.size()) {
				extendRows.set(row, extendInfo);
			} else {
				extendRows.add(extendInfo);
			}
			CellList item = buildRowView(detailInfo, 0);
			if (row<rowViews.size()) {
				rowViews.set(row, item);
			} else {
				rowViews.add(item);
			}
			row++;
			// Each kept row adds its "证券代码" value, with market 3, to the quote request sent below.
			StockItem  stockItem= new StockItem();
			stockItem.market = 3;
			stockItem.code = detailInfo.get("证券代码");
			returnStkArray.add(stockItem);
		}
		adapter.notifyDataSetChanged();
		
		StockItem[] stkArrayReturn = returnStkArray.toArray(new StockItem[returnStkArray.size()]);
		// The quote request goes out only when at least one row was kept, and its reply reaches
		// pushHandler.
		if (stkArrayReturn!=null && stkArrayReturn.length>0 && newRows>0) {
			app.setHqHandler(pushHandler);
			RequestSender.sendRequest36Log(app.hqNet, stkArrayReturn, stkArrayReturn.length);
		}
	}	

	Handler pushHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// A nonzero m_addToGcSet is reset and triggers a rebuild of the page from records,
			// which sends a fresh quote request; every push then recolors rows.
			if(app.m_addToGcSet != 0){
				app.m_addToGcSet = 0;
				loadListData();

			}
			refreshColors();
		}
	};
	
	public void clearData() {
		offset = 0;		
		if (rowViews != null && rowViews.size()>0) {
			rowViews.clear();
		}
		if (detailRows != null && detailRows.size()>0) {
			detailRows.clear();
		}
		if (extendRows != null && extendRows.size()>0) {
			extendRows.clear();
		}
		adapter.notifyDataSetChanged();		
	}	
	
	/**
	 * For each quote record, finds detail rows whose value under idTitles entry 8 equals the
	 * record's stock name. It fills the value under entry 9 with the stock code when that value is
	 * empty, and rebuilds the row with type 1 colors.
	 */
	protected void refreshColors() {
		int size = app.getQuoteRecords().size();
		for (int i=0; i<size; i++) {
			QuoteRecord record = app.getQuoteRecords().get(i);
			for (int j=0; j<detailRows.size(); j++) {
				Map<String, String> detail = detailRows.get(j);
				String name = detail.get(columnConfig.idTitles.get(8));
				if (name.compareTo(record.stockName)==0) {
					if (TextUtils.isEmpty(detail.get(columnConfig.idTitles.get(9)))) {
						detail.put(columnConfig.idTitles.get(9), record.stockCode);	// add details code			
					}
					rowViews.set(j, buildRowView(detail, 1));					
				}
			}
		}
		adapter.notifyDataSetChanged();	
	}
	
	@Override
	protected void onFinishInflate() {
		// Order matters: bindConfig supplies headers for buildHeader, and initListView creates
		// listView, which buildHeader and initScrollListener use.
		super.onFinishInflate();
		Logger.logDebug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
		bindConfig();
		initListView();
		buildHeader();
		initScrollListener();
	}
	
	public void setHostActivity(TradeTabHost_Base hostActivity) {
		this.hostActivity = hostActivity;
	}		
	
	protected void openDetail(Message msg){
		// msg.arg1 is taken as the row position; the row map and column keys are handed over
		// through the app object before the detail screen starts from the main tab host.
		app.detailMap = detailRows.get(msg.arg1);
		app.detailKeys = columnKeys;
		detailIntent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");
		detailIntent.putExtras(bundle);
		app.mainTabHost.startActivity(detailIntent);
	}
	
	protected  void handleResponse(Message msg) {
		// Any reply ends the pending request and hides the footer; arg1 7 carries a DataTable page
		// to store, while 28 and 31 only redraw the list.
		if (requesting) {
			requesting = false;
			adapter.setFooterVisible(false);
		}
		if (msg.arg1==7) {
			records = (DataTable)msg.obj;
			loadListData();
		} else if (msg.arg1 == 28 || msg.arg1 == 31 ) {
			
			adapter.notifyDataSetChanged();		
		}
			
	}
}
