/*
 * Provides the shared order list for this package. It queries records from app.tradeSession a page
 * at a time and keeps only rows whose market code is 128. Three parallel lists are kept: itemViews
 * for the adapter, detailMaps for display fields and conditionMaps for trade fields, with position
 * n in each being the same order. onFinishInflate fixes the start order: load the function config
 * for funcId, build the list and adapter, build the header, then attach listeners. A message 7
 * reply runs loadListData, which sends a quote request for the kept codes; fillStockNames later
 * adds names and rebuilds rows with their remembered colors.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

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
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

public class SGT_TradeBuySell_ChangeOrder_Base extends TradeBuySell_Base {
	/**
	 * Positions in itemViews, detailMaps and conditionMaps line up, so code that adds or removes a
	 * row must change all three.
	 */
	public ArrayList<TradeListItemView.CellList> itemViews;
	public HVListView listView;
	public ArrayList<Map<String,String>> detailMaps;
	public ArrayList<Map<String,String>> conditionMaps;
	/**
	 * Paired by index with conditionKeys: record id 7 is stored as 市场代码, 20 as 买卖类别, 60 as 交易盘别,
	 * 49 as 改单标志 and 6 as 交易币种.
	 */
	private static final int[] conditionIds = {7, 20, 60, 49, 6};
	private static final CharSequence[] conditionKeys = {"市场代码","买卖类别","交易盘别","改单标志","交易币种"};
	protected int totalCount;
	protected boolean requesting;
	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Set from record id 20 by each buildDetailMap call and read by createListItem type 0, so it
	 * describes the row most recently built.
	 */
	protected int buySellType;

    public SGT_TradeBuySell_ChangeOrder_Base(Context context) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		activity = app.mainTabHost;
	}

	public SGT_TradeBuySell_ChangeOrder_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		activity = app.mainTabHost;
	}
	

    /**
     * requestHandler receives trade session replies and is also given to the adapter;
     * responseHandler is installed as the quote handler in loadListData.
     */
    Handler requestHandler = new SgtChangeOrderHandler(this);
    Handler responseHandler = new SgtChangeOrderRefreshHandler(this);
	public int funcId = 0;
	/**
	 * Reset to -1 by getBuySellType when it meets an empty key.
	 */
	public int selectedSide=-1;
	protected Intent detailIntent = null;
	protected TradeTabHost_Base hostActivity;
	public void setHostActivity(TradeTabHost_Base activity) {
		hostActivity = activity;
	}
	
	class CellValue {
		public CellValue(String _t, int _c) {
			text = _t;
			color = _c;
		}
		String text;
		int color;
	};
	/**
	 * Holds the 委托编号 text and color of each row built with type 0. The type 1 rebuild can then
	 * reuse the row color. Cleared when loadListData loads from row 0.
	 */
	private List<CellValue> cellValues = new ArrayList<CellValue>();
	
	/**
	 * Builds one row with a 100dp cell for each entry of functionInfo.unitIds, taking its text
	 * from info under that unit's title. Type 0 colors every cell by buySellType (2 green, 1 red,
	 * otherwise black) and records the 委托编号 cell. Type 1 uses the color resolveColor finds, and
	 * any other type stays black.
	 */
	protected TradeListItemView.CellList createListItem(Map<String,String>  info,int type){
		TradeListItemView.CellList item = new TradeListItemView.CellList();
		int c = Color.BLACK;
		if(0==type){
			if(buySellType == 2)
				c = TradeColors.GREEN;
			else if(buySellType == 1)
				c = TradeColors.RED;
		}else if(1==type){
			c = resolveColor(info);
		}
		
		int a = DensityUtil.dp(this.context,100);
		for(int i=0;i<functionInfo.unitIds.size();i++){
			String attr = functionInfo.idTitles.get(functionInfo.unitIds.get(i)); 
			if(type == 0 && TextUtils.equals(attr, "委托编号")){
				cellValues.add(new CellValue(info.get(attr),c));
			}
			item.addItem(info.get(attr), a, c);
		}
		return item;
	}
	
	/**
	 * Compares every column value of info with each recorded 委托编号 text; the last match in
	 * cellValues wins, and no match gives black. Example: a row first built red with 委托编号 "A1" is
	 * rebuilt red with type 1 while its map still holds "A1".
	 */
	private int resolveColor(Map<String, String> info){
		int ret = Color.BLACK;
		for(int i=0;i<functionInfo.unitIds.size();i++){ 
			String attr = functionInfo.idTitles.get(functionInfo.unitIds.get(i)); 
			for(CellValue cv : cellValues){
				if(TextUtils.equals(cv.text, info.get(attr))){
					ret = cv.color;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns null for a missing record set or a negative index. Otherwise it moves recordSet to
	 * that row and maps each custom field name to its value, so fieldIds must be at least as long
	 * as fieldNames. As a side effect it sets buySellType.
	 */
	protected Map<String,String> buildDetailMap(int index){
		if(recordSet == null || index < 0){
			return null;
		}
		recordSet.seekRow(index);
		Map<String,String> detailInfo = new HashMap<String,String>();
		for(int i = 0;i < fieldNames.length;i++){
			String key = fieldNames[i].toString();
			String value = new String();
			// fields 22 and 38 are read as numbers
			if((fieldIds[i] == 22) || (fieldIds[i] == 38)){
				value = String.valueOf(this.recordSet.getInt(fieldIds[i]));
			}
			else{
				value = recordSet.getString(fieldIds[i]);
			}		
			detailInfo.put(key, value);
		}
		buySellType = 	recordSet.getInt(20);
		return detailInfo;	
	}
	
	protected Map<String,String> buildConditionMap(int index){
		Logger.logDebug("TAG", " ------ 4444");
		if(recordSet == null || index < 0){
			return null;
		}
		Logger.logDebug("TAG", " ------ 55555");
		recordSet.seekRow(index);
		Map<String,String> conditionInfo = new HashMap<String,String>();
		for(int i = 0;i < conditionKeys.length;i++){
			String key = conditionKeys[i].toString();
			String value = new String();
			
			// only records whose market code is 128 are kept
			if(conditionIds[i] == 7){
				int wtsl = Math.abs(recordSet.getInt(conditionIds[i]));
				Logger.logDebug("TAG", " ----- type = " + wtsl);
				if(wtsl != 128){
					return null;
				}
			}
			if((conditionIds[i] == 25) || (conditionIds[i] == 24) || (conditionIds[i] == 49)){
				value = String.valueOf(this.recordSet.getInt(conditionIds[i]));
			}
			else{
				value = recordSet.getString(conditionIds[i]);
			}
			conditionInfo.put(key, value);
		}
		Logger.logDebug("TAG", " ------ 66666 map = " + conditionInfo );
		return conditionInfo;
	}
	
	public void sendRequest(int flag){
		// A set tradeNotRequestFlag skips exactly one call and is cleared, so the next call
		// queries again.
		if(app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("SGT_TradeBuySell_ChangeOrder_Base", "SendRequest");
		// Any nonzero flag starts over from row 0 with empty lists; flag 0 keeps the lists and the
		// current startIndex.
		if(flag!=0)
		{
			detailMaps.clear();
			conditionMaps.clear();
			itemViews.clear();
			startIndex = 0;
		}
		requesting =true;
		this.adapter.setFooterVisible(requesting);
		// The footer stays visible until a reply reaches requestHandler.
		app.tradeSession.setHandler(requestHandler);
		app.tradeSession.queryAccountInfo(startIndex,pageSize);
	}

	FunctionInfo functionInfo;
	protected CharSequence []headers;
	protected CharSequence []fieldNames;
	protected int []fieldIds;
	public void loadFunctionInfo()
	{	
		// The results are also stored on app, which overwrites whatever another list stored there.
		functionInfo = app.tradeConfig.loadFunction(funcId);
		Logger.logDebug("TAG", " ----- _func_id = " + funcId );
		headers = functionInfo.unitNames;
		fieldNames = functionInfo.customNames;
		fieldIds = functionInfo.customIds;
		app.tradeChoiceNames = headers;
		app.tradeDetailNames = fieldNames;
		app.tradeDetailIds = fieldIds;			
		app.tradeCodeGroups = functionInfo.unitIdGroups;
	}
	
	protected int pageSize = 50;
	protected int startIndex = 0;
	
	protected void initListView(){
		// Runs only once. The adapter is handed the same itemViews list that loadListData and
		// fillStockNames change.
		if(listView == null){
			listView = (HVListView) findViewById(R.id.listview);
			itemViews = new ArrayList<TradeListItemView.CellList>();
			detailMaps = new ArrayList<Map<String,String>>();
			conditionMaps = new ArrayList<Map<String,String>>();
			this.adapter = new TradeListAdapter(app,context, requestHandler,
					this.listView, itemViews,
					32);
			listView.setAdapter( adapter);
			adapter.setFooterVisible(false);
		}
	}
	
	protected void initListeners(){
		scrollListener = new SgtChangeOrderScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}
	
	
	
	protected DataTable recordSet = new DataTable();	
    protected int visibleItemCount = 0;
    protected int totalItemCount = 0;
    protected int unusedG = 0;
	
	protected void initHeader(){
		LinearLayout header = (LinearLayout)findViewById(R.id.listHeader);
		// Old header views are removed, so a repeat call replaces the header instead of adding a
		// second one.
		header.removeAllViews();
		
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout header_item_1 = (LinearLayout) headerLayout.findViewById(R.id.item1);
		LinearLayout header_head = (LinearLayout) headerLayout.findViewById(R.id.head);
		headerLayout.setVerticalGravity(Gravity.CENTER);
		header_item_1.setVerticalGravity(Gravity.CENTER);
		header_head.setVerticalGravity(Gravity.CENTER);
		
		ViewGroup.LayoutParams p = header_item_1.getLayoutParams();
		p.width = DensityUtil.dp(this.context, 100);
		header_item_1.removeAllViews();
		header_item_1.setLayoutParams(p);
		header_item_1.setPadding(0, 0, 0, 0);
		
		p = header_head.getLayoutParams();
		Logger.logDebug("TAG", " ----- params = " + p );
		Logger.logDebug("TAG", " ----- heads = " + headers );
		// Example: with 6 headers, the first goes into the 100dp item1 column and the other 5 go
		// into head, which is sized 500dp. A null headers array gives a width of 0 and no titles.
		p.width = DensityUtil.dp(this.context, (headers == null ? 0 : headers.length-1) *100);
		header_head.setLayoutParams(p);
		if (headers != null) {
			TextView btitle = new TextView(this.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dp(this.context, 100), ViewGroup.LayoutParams.WRAP_CONTENT, 17);
			btitle.setGravity(Gravity.CENTER);

			// Titles of 8 or more characters use 12sp, shorter ones 14sp.
			if (headers[0].length() >= 8) {
				btitle.setTextSize(12.0F);
			}
			else {
				btitle.setTextSize(14.0F);
			}
			
			btitle.setText(headers[0]);
			header_item_1.addView(btitle, params);
			
			for (int i = 1; i < headers.length; i++) {			
				btitle = new TextView(this.context);
				params = new LinearLayout.LayoutParams(DensityUtil.dp(this.context, 100), ViewGroup.LayoutParams.WRAP_CONTENT, 17);
				btitle.setGravity(Gravity.CENTER);
					if (headers[i].length() >= 8) {
						btitle.setTextSize(12.0F);
					} else {
						btitle.setTextSize(14.0F);
					}
				btitle.setText(headers[i]);
				header_head.addView(btitle, params);
			}
		} else{
			Logger.logError("SGT_TradeBuySell_ChangeOrder_Base", "heads==null!");
		}
		header.addView(headerLayout);
		listView.mListHead = header_head;
		// p is head's params here, so the scrolling width excludes the item1 column.
		listView.setWidth(p.width);
	}
	
	/**
	 * A total of 0 empties all three lists. Each kept row goes to the next position from startIndex, replacing an
	 * existing entry or appending. Codes of kept rows are sent as a quote request so
	 * fillStockNames can add names.
	 */
	protected void loadListData(){
		// Row colors are remembered only from the last load that started at row 0.
		if(startIndex == 0) cellValues.clear();
		List<StockItem> stockItems = new ArrayList<StockItem>();

		totalCount = app.queryTotalNum;
		if(totalCount == 0){
			detailMaps.clear();
			conditionMaps.clear();
			itemViews.clear();
		}
		Logger.logDebug("SGT_TradeBuySell_ChangeOrder_Base", "loadListData total = " + totalCount + " : RecNum = " + this.recordSet.getRowCount());
		int recordCount = this.recordSet.getRowCount();
		// row advances only for kept rows, so rows rejected by buildConditionMap leave no gaps in
		// the lists.
		int row = startIndex;
		for(int i=0; i<recordCount; i++){
			// Stops once past the server total. For example, with startIndex 50 and total 60, row
			// i=10 gives 61 > 60. Leaving the loop here still runs the notify and the quote request
			// below.
			if( (this.startIndex+i+1) > totalCount ){
				Logger.logDebug("TAG", " ------ 1111");
				break;
			}
			Logger.logDebug("TAG", " ------ 2222");
			Map<String,String> conditionMap = buildConditionMap(i);

			if(conditionMap != null){
				Logger.logDebug("TAG", " ------ 3333");
				Map<String,String> detailMap = buildDetailMap(i);
				if(detailMap == null)
				{
					Logger.logError("SGT_TradeBuySell_ChangeOrder_Base", "loadDetailInfo = null");
					// Returns without notifying the adapter or sending a quote request.
					return;
				}
				if((row < detailMaps.size())){
					detailMaps.set(row, detailMap);
				}else{
					detailMaps.add(detailMap);
				}					
				if((row < conditionMaps.size())){
					conditionMaps.set(row, conditionMap);
				}else{
					conditionMaps.add(conditionMap);
				}
					
				TradeListItemView.CellList rowItemView = createListItem(detailMap,0);
				if(row < itemViews.size()){
					itemViews.set(row, rowItemView);
				}else{
					itemViews.add(rowItemView);
				}
				row++;
					
				StockItem stockItem = new StockItem();
				// Every code is sent with market 2. The key 证券代码 must match a field name from the
				// config.
				stockItem.market = 2;
				stockItem.code = detailMap.get("证券代码");
				stockItems.add(stockItem);
			}
		}
		adapter.notifyDataSetChanged();
		StockItem [] stockItem = stockItems.toArray(new StockItem[stockItems.size()]);
		// The quote request goes out only when at least one row was kept; toArray never returns
		// null.
		if(stockItem!=null&&stockItem.length>0){
			if(recordCount > 0){
				app.setHqHandler(responseHandler);
				RequestSender.sendRequest36Log(app.hqNet,stockItem,stockItem.length);
			}
		}
	}

    /**
     * Returns 1 or 2 from row p's 买卖类别, otherwise -1. An empty key also resets selectedSide.
     */
    protected int getBuySellType(int p) {
        // p must be a valid index into conditionMaps, otherwise get throws. HashMap iteration
        // order is unspecified, so an empty key may be met before or after 买卖类别.
        if (p < 0) return -1;
		for(Iterator<?> j = conditionMaps.get(p).entrySet().iterator();j.hasNext();){
        	Entry<?, ?> entry = (Entry<?, ?>)j.next();
        	String k = entry.getKey().toString();
        	String v = entry.getValue().toString();
        	if(k.length() <= 0){
        		Logger.logError("SGT_TradeBuySell_ChangeOrder_Base", "mmlb is null!");
				selectedSide = -1;
				return -1;
        	}
        	if(k.compareTo("买卖类别") != 0){
        		continue;
        	}
        	try{
        		// Values other than 1 and 2 fall through to the next entry; because keys are
        		// unique, the method then ends with -1.
        		int mmlb = Integer.valueOf(v);
        		if(mmlb == 1)
        		{
        			return 1;
        		}
        		if(mmlb == 2)
        		{
        			return 2;
        		}
        	}
        	catch(NumberFormatException e){
        		Logger.logError("SGT_TradeBuySell_ChangeOrder_Base", "mmlb is not number! value = \"" + v + "\"");
        		break;
        	}
        }
        return -1;
	}
	protected void fillStockNames(){
		int quoteCount = app.getQuoteRecords().size();
		// Every detail row whose 证券代码 equals the quote's code gets the name and a type 1 rebuild,
		// so duplicate codes all update.
		for(int i=0; i<quoteCount; i++){
			QuoteRecord q = app.getQuoteRecords().get(i);
			for(int j=0; j<detailMaps.size(); j++){
				Map<String,String> itemMap = detailMaps.get(j);
				if( itemMap.get("证券代码").compareTo(q.stockCode) == 0 ){
					// The returned map is discarded; the call only moves recordSet to row j and
					// sets buySellType from it.
					buildDetailMap(j);
					itemMap.put("证券名称", q.stockName);
					itemViews.set(j,createListItem(itemMap,1));
				}
			}	
		}		
		adapter.notifyDataSetChanged();
	}
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	Logger.logDebug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
    	// Order matters: initHeader needs headers from loadFunctionInfo, and initListeners needs
    	// the listView found by initListView.
    	this.loadFunctionInfo();
    	this.initListView();
    	this.initHeader();
    	this.initListeners();
	}
    
    protected void onUpdateMessage(Message msg) {
		// Any reply hides the footer, whatever its flag.
		if(requesting)
		{
			requesting = false;
			this.adapter.setFooterVisible(requesting);
		}
		int flag = msg.arg1;
		if (flag == 7) {	
			recordSet = (DataTable) msg.obj;
			loadListData();
		} else if (flag == 28) {
			adapter.notifyDataSetChanged();
		} else if (flag == 31) {
			adapter.notifyDataSetChanged();
		} 
	}
    
    protected void openDetail(Message msg){
		// msg.arg1 is used as the row index into detailMaps; the row data goes to the detail
		// screen through app fields, and the bundle carries only the title.
		app.detailMap = detailMaps.get(msg.arg1);
		app.detailKeys = fieldNames;
		detailIntent = new Intent(app.mainTabHost,TradeDetailActivity.class);	

		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");

		detailIntent.putExtras(bundle);
		app.mainTabHost.startActivity(detailIntent);
		return;
	}
    
	public void clearList()
	{
		startIndex = 0;
		// The null checks let this run before initListView has created the lists. cellValues is
		// not cleared here, but the next loadListData clears it because startIndex is now 0.
		if((itemViews != null)&&(itemViews.size() > 0))
		{
			itemViews.clear();
		}   	
		if((detailMaps != null)&&(detailMaps.size() > 0))
		{
			detailMaps.clear();
		} 	
		if((conditionMaps != null)&&(conditionMaps.size() > 0))
		{
			conditionMaps.clear();
		} 	
		adapter.notifyDataSetChanged();
	}
}
