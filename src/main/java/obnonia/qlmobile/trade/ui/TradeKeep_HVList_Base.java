/*
 * Horizontally scrollable trade list panel built on HVListView. After inflation it loads the
 * header titles, cell names and widths from the application config for requestType. It then finds
 * the list view, attaches a TradeListAdapter over itemList, and builds a header with a fixed first
 * column and a strip for the remaining columns, handing that strip and its width to the list view.
 * Row refresh, clearing and the message dialogs follow the same rules as TradeKeep_Base.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import app.model.DataTable;
import app.model.QuoteRecord;
import trade.request.AccountData;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeKeep_HVList_Base extends LinearLayout {

	protected CharSequence[] headerTexts;
	protected CharSequence[] cellTexts;
	protected int[] columnWidths;
	protected TradeListAdapter adapter;
	public ArrayList<TradeListItemView.CellList> itemList;
	public ArrayList<Map<String, String>> dataList;
	public ArrayList<Map<String, String>> hiddenList;
	protected HVListView listView;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected boolean loading;
	protected int totalNum;
	public QLMobile app;
	protected Context context;
	/**
	 * Passed to app.initConfig by loadResources; it stays 0 unless it is changed before inflation
	 * finishes.
	 */
	protected int requestType = 0;

	protected Intent intent = null;
	
	protected int visibleCount = 0;
	protected int firstVisiblePos = 0;
	
	protected int loadedCount = 0;
	protected int pageSize = 50;
	protected int startPos = 0;
	
	protected DataTable dataTable = new DataTable();
	/**
	 * timeoutHandler is also given to the adapter in initListView.
	 */
	protected Handler timeoutHandler = new KeepHVListMessageHandler(this);
	protected Handler eventHandler = new KeepHVListRefreshHandler(this);
	
	public TradeKeep_HVList_Base(Context context) {
		super(context);
		this.app = ((QLMobile)context.getApplicationContext());
		this.context = context;
	}

	/**
	 *  从QLMobile中加载界面资源数据
	 */
	public void loadResources() {
		// requestType selects the column set, so it must hold its final value before inflation
		// finishes.
		this.app.initConfig(this.requestType);
		// All three arrays are read from app only after initConfig has run. They are assigned by
		// reference, so they are the same array objects app holds.
		this.headerTexts = this.app.tradeChoiceNames;
		this.cellTexts = this.app.tradeDetailNames;
		this.columnWidths = this.app.tradeDetailIds;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// loadResources must come before buildHeader, which reads headerTexts, and initListView
		// must come before buildHeader, which writes to listView.
		loadResources();
		initListView();
		buildHeader();
		bindScrollListener();
	}

	/**
	 * The null check makes repeat calls keep the existing adapter and lists. hiddenList is not
	 * created here, which is why clearData tests it for null.
	 */
	protected void initListView() {
		if (listView == null) {
			listView = ((HVListView)findViewById(R.id.listview));
			this.itemList = new ArrayList();
			this.dataList = new ArrayList();
			// The adapter holds this same itemList object, so later changes to the list reach it
			// through notifyDataSetChanged.
			adapter = new TradeListAdapter(this.app, context, timeoutHandler, listView, this.itemList, 32);
			listView.setAdapter(adapter);
		}
	}

	protected void bindScrollListener() {
		this.scrollListener = new KeepHVListScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * Rebuilds the header from one inflated list-item layout: item1 becomes a fixed 100 dp column
	 * holding headerTexts[0], and head gets one 100 dp TextView for each remaining title. Titles
	 * of 8 or more characters use 12 sp text instead of 14 sp.
	 */
	protected void buildHeader() {
		LinearLayout header_rl = (LinearLayout)findViewById(R.id.listHeader);
		header_rl.removeAllViews();
		LinearLayout local_list = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout local_item1 = (LinearLayout)local_list.findViewById(R.id.item1);
		LinearLayout local_head = (LinearLayout)local_list.findViewById(R.id.head);
		local_list.setVerticalGravity(17);
		local_item1.setVerticalGravity(17);
		local_head.setVerticalGravity(17);
		
		ViewGroup.LayoutParams local_first_params = local_item1.getLayoutParams();
		local_first_params.width = DensityUtil.dip2px(this.context, 100.0F);
		local_item1.removeAllViews();
		local_item1.setLayoutParams(local_first_params);
		local_item1.setPadding(0,0,0,0);
		
		ViewGroup.LayoutParams local_content_params = local_head.getLayoutParams();
		
		// The strip gets one 100 dp slot per title after the first. Example: 5 titles give a 400
		// dp strip; null titles give 0.
		local_content_params.width = DensityUtil.dip2px(this.context, (this.headerTexts == null ? 0 : this.headerTexts.length - 1) * 100);
		local_head.setLayoutParams(local_content_params);
		
		if (this.headerTexts != null) {
			TextView first_item = new TextView(this.context);
			first_item.setGravity(Gravity.CENTER);
			// Index 0 is read as soon as the array is non-null, so a non-null headerTexts must
			// have at least one entry.
			if(this.headerTexts[0].length() >= 8)
				first_item.setTextSize(12.0F);
			else
				first_item.setTextSize(14.0F);
			first_item.setText(this.headerTexts[0]);
			local_item1.addView(first_item,
					new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 100.0F), -2, 17.0F));
			
			for (int i = 1; i < this.headerTexts.length; i++) {
				TextView item = new TextView(this.context);
				item.setGravity(Gravity.CENTER);
				if(this.headerTexts[i].length() >= 8)
					item.setTextSize(12.0F);
				else
					item.setTextSize(14.0F);
				item.setText(this.headerTexts[i]);
				local_head.addView(item,
						new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 100.0F), -2, 17.0F));
			}
		} else {
			Logger.logError("TradeKeep_HVList_Base","heads==null!");
		}
		// The header is attached even when headerTexts is null, leaving an empty first column and
		// a zero-width strip.
		header_rl.addView(local_list);
		// listView must already be set here, which is why onFinishInflate calls initListView
		// before buildHeader.
		listView.mListHead = local_head;
		listView.setWidth(local_content_params.width);
	}
	

	public void clearData() {
		if (this.itemList != null && this.itemList.size() > 0)
			this.itemList.clear();
		if (this.dataList != null && this.dataList.size() > 0)
			this.dataList.clear();
		if (this.hiddenList != null && this.hiddenList.size() > 0)
			this.hiddenList.clear();
		// adapter must already exist, so clearData is only usable after initListView.
		this.adapter.notifyDataSetChanged();
	}

	
	/**
	 * Returns null here; refreshItems stores its result directly into itemList.
	 */
	protected TradeListItemView.CellList buildItem(Map<String, String> row, AccountData.StockInfo stock) {
		return null;
	}

	protected void setLoading(boolean bLoading) {
		if (!bLoading) {
			if (this.loading) {
				this.loading = false;
			}
			if (this.adapter != null) {
				this.adapter.setFooterVisible(false);
			}
		}
	}

	/**
	 * Uses the same matching as TradeKeep_Base: the stocks entry is chosen by the quote record's
	 * index i, not by the matched row j, and every data row must carry the "证券代码" key.
	 */
	protected void refreshItems() {
		
		for (int i = 0; i < this.app.getQuoteRecords().size(); i++) {
			QuoteRecord quoteRecord = this.app.getQuoteRecords().get(i);
			for (int j = 0; j < this.dataList.size(); j++) {
				Map<String, String>map = this.dataList.get(j);
				String str = map.get("证券代码");
				
				if (str.compareTo(quoteRecord.stockName) == 0) {
					map.put("证券名称", quoteRecord.stockCode);
					AccountData.StockInfo stockinfo  = this.app.accountData.stocks.get(i);
					this.itemList.set(j, buildItem(map, stockinfo));
				}
			}
		}
		this.adapter.notifyDataSetChanged();
	}
	
	protected void onIndexChanged(int index) {
		;// do nothing
	}

	protected void onMessageReceived(Message msg) {
		;// do nothing
	}

	protected void onMessageNotified(Message msg) {
		;// do nothing
	}

	/**
	 * msg.obj must be a String; an empty string only ends loading, without a dialog.
	 */
	public void onRetErrorMessage(Message msg) {
		Logger.logDebug("TradeKeep_HVList_Base", "proc_MSG_RET_ERROR");

		setLoading(false);
		String text = (String)msg.obj;
		if (text.length() > 0) {
			DialogUtil.showAlert(this.context, "提示", text);
		}
	}

	public void onDisconnectMessage(Message msg) {
		Logger.logDebug("TradeKeep_HVList_Base", "proc_MSG_DISCONNECT");

		setLoading(false);
		// The disconnect dialog cannot be cancelled, so it closes only through
		// KeepListCancelListener.
		new AlertDialog.Builder(this.context)
		.setTitle(R.string.trade_disconnect_title)
        .setMessage(R.string.trade_disconnect_msg)
        .setCancelable(false)
        .setPositiveButton("确定", new KeepListCancelListener(this))
        .create()
        .show();
	}

	/**
	 * Each notice handler ends loading before showing its dialog, so the adapter footer is hidden
	 * even if the dialog is ignored.
	 */
	public void onTimeoutMessage(Message msg) {
		Logger.logDebug("TradeKeep_HVList_Base", "proc_MSG_TIMEOUT");

		setLoading(false);
		new AlertDialog.Builder(this.context)
		.setTitle(R.string.trade_timeout_title)
        .setMessage(R.string.trade_timeout_msg)
        .setPositiveButton("确定", new KeepHVListCloseListener(this))
        .create()
        .show();
	}

	public void onLockMessage(Message msg) {
		Logger.logDebug("TradeKeep_HVList_Base", "proc_MSG_LOCK");

		setLoading(false);
		new AlertDialog.Builder(this.context)
		.setTitle(R.string.trade_lock_title)
        .setMessage(R.string.trade_lock_msg)
        .setPositiveButton("确定", new KeepRetryListener(this))
        .create()
        .show();
	}
	

	
	/**
	 * Used for XML inflation, after which onFinishInflate loads resources and builds the header.
	 */
	public TradeKeep_HVList_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.app = ((QLMobile)context.getApplicationContext());
		this.context = context;
	}
	
}
