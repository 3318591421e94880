/*
 * Shows a two-column list, filled from a DataTable reply, for one stock code. sendRequest installs
 * the host's handler on the trade session and starts a query chosen by listType. The handler's
 * replies reach the procMsg methods: data replies rebuild rows through loadListData, and info,
 * timeout, lock and disconnect replies clear the pending request and may show a dialog. For reply
 * code 163, loadListData also passes the row pairs to the popup's buy page.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeIPO_SimplyList extends RelativeLayout {
	
	public final static String TAG 		= TradeIPO_SimplyList.class.getSimpleName();
	
	public 	QLMobile				app;
	public 	Context					context;

	protected ListView				listView;
	TextView 						title1View;
	TextView 						title2View;
	protected View					extraView;
	TradeIPO_Buy_List				host;
	
	int								listType 		= 1;
	
	public	  float					subscribeRate   = 0; // 申购倍率
	
	/**
	 * total is copied from app.queryTotalNum on each load. requesting stays true from sendRequest
	 * until the first reply of any kind, while the adapter footer is shown.
	 */
	protected int					visibleCount 		= 0;
	protected int					firstVisiblePos 		= 0;
	protected int					loadedCount 		= 0;
	protected int					total;
	protected boolean				requesting;

	protected int					pageSize		= 50;		//页显示记录数
	protected int					startPos		= 0;		//请求起始位置
	protected DataTable				recordSet  		= new DataTable();
	public    String 				stockCode;

	protected int 					selectedIndex	= (-1);
	
	protected ArrayList<TradeListItemView.CellList>	items;
	protected ArrayList<Map<String, String>> itemMaps;
	
	protected TradeListAdapter 		adapter;
	
	protected	AdapterView.OnItemClickListener		itemClickListener;
	protected   AbsListView.OnScrollListener		scrollListener;
	
    TradeListItemView.CellList	currentItem;
	
    public	 int					parentBuyType;
    
    /**
     * Rebuilt on every load. With a ConcurrentHashMap, keys and values must be non-null, and a
     * later row with the same first cell replaces an earlier pair.
     */
    private Map<String, String>			valueMap = new ConcurrentHashMap<String, String>();
    
	public TradeIPO_SimplyList(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}
	
    public TradeIPO_SimplyList(Context context) {
		super(context);
		
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}
    
    /**
     * msg.obj must be a DataTable. It replaces recordSet, and msg.arg1 is passed on as the reply
     * code.
     */
    public void procMsgData(Message msg){
		if(requesting) {
			requesting = false;
			adapter.setFooterVisible(false);
		}
		
		recordSet = (DataTable)msg.obj;
		loadListData(msg.arg1);
    }
    
    /**
     * msg.obj must be a non-null String. An empty string clears the request state but shows
     * nothing.
     */
    public void procMsgInfo(Message msg) {
		if(requesting) {
			requesting = false;
			adapter.setFooterVisible(false);
		}
		
		String info = (String)msg.obj;
		if(info.length() > 0)
		{
			DialogUtil.showAlert(context, "提示", info);
		}
	}
	
	/**
	 * The request state is cleared even when the app is in the background. Only the dialog is
	 * skipped there, and it is built on app.mainTabHost.
	 */
	public void procMsgTimeout(Message msg) {
		if(requesting) {
			requesting = false;
			adapter.setFooterVisible(false);
		}

		if(app.mainTabHost.isInBackground())return;
		
		new AlertDialog.Builder(app.mainTabHost)
			.setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg)
			.setPositiveButton("确定", new IpoTimeoutDialogListener(this))
			.create().show();
	}

    /**
     * Same order as the timeout case: clear the request state, then show the dialog only in the
     * foreground.
     */
    public void procMsgLock(Message msg) {
		Logger.debug(TAG, "proc_MSG_LOCK");
		if(requesting) {
			requesting = false;
			adapter.setFooterVisible(false);
		}
    	if(app.mainTabHost.isInBackground())return;
    	
		new AlertDialog.Builder(app.mainTabHost)
			.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
			.setPositiveButton("确定", new IpoLockDialogListener(this))
			.create().show();
	}
    
    /**
     * setCancelable(false) means only the confirm button, with its ListRefreshClickListener,
     * closes this dialog.
     */
    public void procMsgDisconnect(Message msg) {
		Logger.debug(TAG, "proc_MSG_DISCONNECT");
		if(requesting) {
			requesting = false;
			adapter.setFooterVisible(false);
		}
    	if(app.mainTabHost.isInBackground())return;
    	
		new AlertDialog.Builder(app.mainTabHost)
			.setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg)
			.setCancelable(false)
			.setPositiveButton("确定", new ListRefreshClickListener(this))
			.create().show();
    }
	
	/**
	 * Titles and the click listener use listType as it stands at this moment, which is 1 unless it
	 * was set earlier. refreshTitles can update the titles later, but the listener is not
	 * revisited.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.info(TAG, "onFinishInflate");
		
		initCtrls();
		initListeners();
	}
	
	public void setHost(TradeIPO_Buy_List _host) {
		host = _host;
	}
	
	public void setListType(int type) {
		listType = type;
	}
	
	public void setParentBuyType(int type) {
		parentBuyType = type;
	}
	
	public void setZQDM(String zqdm) {
		stockCode = zqdm;
	}

	/**
	 * Each part is built only once. The adapter holds the items list itself, so later changes to
	 * items show after notifyDataSetChanged.
	 */
	public void initCtrls() {

		if(listView == null) {
			Logger.info(TAG, "initCtrls--->mListView == null");
			listView = (ListView)findViewById(R.id.listview);
			
			items = new ArrayList<TradeListItemView.CellList>();
			itemMaps = new ArrayList<Map<String, String>>();
			adapter = new TradeListAdapter(app, context, null, listView, items, 18);
			listView.setAdapter(adapter);
			adapter.setFooterVisible(false);
		}
		if(title1View == null) {
			title1View = (TextView)findViewById(R.id.txt_title1);
			title1View.setText(listType == 1 ? "申请股数" : "融资区间");
		}
		if(title2View == null) {
			title2View = (TextView)findViewById(R.id.txt_title2);
			title2View.setText(listType == 1 ? "申请时应缴款项" : "融资利率");
		}
	}
	
	/**
	 * The item click listener is attached only to type 1 lists.
	 */
	public void initListeners() {
		scrollListener = new ListScrollListener(this);
		itemClickListener = new IpoItemClickListener(this);

		if(listType == 1) {
			listView.setOnItemClickListener(itemClickListener);
		}
	}
	
	
	/**
	 * Returns without a request if stockCode is null or empty. It also returns, once, when
	 * tradeNotRequestFlag is set, and clears the flag. Any nonzero startRow drops the current rows
	 * and resets startPos. Type 1 calls cancelEntrust, and type 2 calls queryDeclareStatus.
	 */
	public void sendRequest(int startRow) {
		if(stockCode == null || stockCode.length() <= 0) {
			Logger.error(TAG, "SendRequest--->mZQDM==null!");
			return;
		}
		
		if(app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;		//标志本次刷新不由请求查询触发
		}
		
		Logger.debug(TAG, "SendRequest");
		if(startRow != 0) {
			itemMaps.clear();
			items.clear();
			startPos = 0;
		}
		
		requesting = true;
		adapter.setFooterVisible(true);
		app.tradeSession.setHandler(host.handler);
		if(listType == 1) app.tradeSession.cancelEntrust(stockCode);
		else if(listType == 2) app.tradeSession.queryDeclareStatus(stockCode);
	}
	
	/**
	 * Rows are appended to items. They are cleared only here when total is 0, or in sendRequest
	 * with a nonzero start row.
	 */
	protected void loadListData(int what) {

		@SuppressWarnings("unused")
		float 	price				= (float) 0.0;
		@SuppressWarnings("unused")
		int		count				= 0;
		int		halfWidth 			= 0;
		
		valueMap.clear();
		total = app.queryTotalNum;
		if(total == 0) {
			itemMaps.clear();
			items.clear();
		}
		Logger.debug(TAG, "loadListData total = " + total 
				+ " : RecNum = " + recordSet.getRowCount());
		
		String item1 = null;
		String item2 = null;
		
		count = recordSet.getRowCount();
		TradeListItemView.CellList		item;
		for(int i = 0; i < count; i++) {
			recordSet.seekRow(i);
			item = new TradeListItemView.CellList();
			
			// Each of the two cells gets half the screen width; for example, 1080 pixels gives 540
			// per cell.
			halfWidth = app.displayMetrics.widthPixels / 2;
			
			if(listType == 1) {
				item1 = recordSet.getString(55);
			} else {
				item1 = recordSet.getString(51);
			}
			item.addItem(recordSet.getString(listType == 1 ? 55 : 51), halfWidth, TradeColors.DARK_GRAY);
			
			if(listType == 1) {
				item2 = recordSet.getString(56);
			} else {
				item2 = recordSet.getString(52);
			}
			item.addItem(recordSet.getString(listType == 1 ? 56 : 52), halfWidth, TradeColors.DARK_GRAY);
			
			// only reply 163 collects the value pairs handed to setValue_ZDKS
			if (what == 163)
			{
				valueMap.put(item1, item2);
			}
			Logger.debug(TAG, "loadListData--->index = " + i 
					+ ", item1 = " + item1
					+ ", item2 = " + item2);
			items.add(item);
			
			
			// Only the last row of a type 1 reply sets subscribeRate, as item2 / item1. For
			// example, "1000" and "5000" give 5.0. A cell that is not a number resets the rate to
			// 0.
			if (listType == 1 && i == (recordSet.getRowCount() - 1)) {
				try {
					price = Float.parseFloat(item1);
					subscribeRate = Float.parseFloat(item2) / price;
					
					Logger.error(TAG, "loadListData--->mSGRate = " + subscribeRate);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(TAG, "loadListData");
					subscribeRate = 0;
				}
			}
			
		}
		
		Logger.debug(TAG, "loadListData--->mListType = " + listType 
				+ ", mListDatas.size = " + items.size());
		// Called once, after all rows are added.
		adapter.notifyDataSetChanged();
		// Requires host and host.wnd to be set through setHost and setWnd before a 163 reply
		// arrives.
		if (what == 163)
		{
			host.wnd.buyPage.setValue_ZDKS(valueMap);
		}
	}
	
	/**
	 * A title view that has not been found yet is skipped.
	 */
	public void refreshTitles() {
		if(title1View != null)
			title1View.setText(listType == 1 ? "申请股数" : "融资区间");
		if(title2View != null)
			title2View.setText(listType == 1 ? "申请时应缴款项" : "融资利率");
	}
}
