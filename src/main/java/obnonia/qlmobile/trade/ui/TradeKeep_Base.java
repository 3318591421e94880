/*
 * Base LinearLayout for a trade list panel. It holds the row model (built cells in itemList, field
 * maps in dataList, plus hiddenList), a ListView with a TradeListAdapter, paging counters and two
 * handlers, and gives default handling for error, timeout, lock and disconnect messages.
 * onFinishInflate calls the empty initLayout hook and then bindScrollListener, so listView must be
 * assigned by initLayout. clearData and refreshItems dereference adapter, so it must be set before
 * either is called.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import app.model.DataTable;
import app.model.QuoteRecord;
import trade.request.AccountData;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeKeep_Base extends LinearLayout {


	protected static final int[] EMPTY_WIDTHS = new int[0];
	protected static final CharSequence[] EMPTY_TEXTS = new CharSequence[0];
	public ArrayList<TradeListItemView.CellList> itemList;
	public ArrayList<Map<String, String>> dataList;
	public ArrayList<Map<String, String>> hiddenList;
	protected ListView listView;
	protected TradeListAdapter adapter;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected boolean loading;
	public int totalNum;
	public QLMobile app;
	protected Context context;
	public Intent intent = null;
	
	protected int visibleCount = 0;
	protected int firstVisiblePos = 0;
	protected int loadedCount = 0;
	protected int pageSize = 50;
	protected int offset = 0;
	
	protected DataTable dataTable = new DataTable();
	/**
	 * Both handlers are built during field initialization, before the constructor body runs, and
	 * receive this view.
	 */
	protected Handler timeoutHandler = new KeepBaseMessageHandler(this);
	protected Handler eventHandler = new KeepBaseLoadHandler(this);
	
	public TradeKeep_Base(Context context) {
		super(context);
		// The application context must be a QLMobile, or the cast throws ClassCastException.
		this.app =  ((QLMobile)context.getApplicationContext());
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initLayout();
		bindScrollListener();
	}

	protected void initLayout() {
	}

	/**
	 * Clears only the lists that exist and are non-empty, but always notifies the adapter, so
	 * adapter must not be null.
	 */
	public void clearData() {
		if (itemList != null  && itemList.size() > 0)
			itemList.clear();
		if (dataList != null && dataList.size() > 0)
			dataList.clear();
		if (hiddenList != null && hiddenList.size() > 0)
			hiddenList.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns null here; refreshItems stores whatever this returns directly into itemList at the
	 * matched row.
	 */
	protected TradeListItemView.CellList buildItem(Map<String, String> itemmap, AccountData.StockInfo stock) {
		return null;
	}

	/**
	 * Only false has an effect: it clears the loading flag and hides the adapter footer when an
	 * adapter exists.
	 */
	protected void setLoading(boolean bLoading) {
		if(!bLoading) {
			if (loading)
				loading = false;
			if (adapter != null) {
				adapter.setFooterVisible(false);
			}
		}
	}

	/**
	 * For each quote record i and each data row j, a row whose "证券代码" value equals the record's
	 * stockName gets "证券名称" set to the record's stockCode and is rebuilt with accountData.stocks
	 * entry i. Example: record 2 matching row 5 rebuilds itemList[5] from stocks.get(2). Every row
	 * must carry the "证券代码" key, since its value is dereferenced.
	 */
	protected void refreshItems() {
		for (int i = 0; i < app.getQuoteRecords().size(); i++) {
			QuoteRecord quoteRecord = app.getQuoteRecords().get(i);
			for (int j = 0; j < dataList.size(); j++) {
				Map<String, String>map = dataList.get(j);
				String str = map.get("证券代码");

				if (str.compareTo(quoteRecord.stockName) == 0) {
					map.put("证券名称", quoteRecord.stockCode);
					AccountData.StockInfo stockinfo  = app.accountData.stocks.get(i);
					itemList.set(j, buildItem(map, stockinfo));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	protected void onMessageReceived(Message msg) {

	};
	protected void onMessageNotified(Message msg) {

	};

	/**
	 * msg.obj must be a String; an empty string only ends loading.
	 */
	public void onRetErrorMessage(Message msg) {
		Logger.logDebug("TradeKeep_Base", "proc_MSG_RET_ERROR");
		setLoading(false);
		String text = (String)msg.obj;
		if (text.length() > 0) {
			DialogUtil.showAlert(this.context, "提示", text);
		}
	};
	/**
	 * Unlike the activity's handlers, this has no finishing or login check, so a dialog is always
	 * shown.
	 */
	public void onTimeoutMessage(Message msg) {
		Logger.logDebug("TradeKeep_Base", "proc_MSG_TIMEOUT");
		setLoading(false);
		new AlertDialog.Builder(this.context)
		.setTitle(R.string.trade_timeout_title)
        .setMessage(R.string.trade_timeout_msg)
        .setPositiveButton("确定", new KeepBaseOkListener(this))
        .create()
        .show();
	};
	public void onLockMessage(Message msg) {
		Logger.logDebug("TradeKeep_Base", "proc_MSG_LOCK");
		setLoading(false);
		new AlertDialog.Builder(this.context)
		.setTitle(R.string.trade_lock_title)
        .setMessage(R.string.trade_lock_msg)
        .setPositiveButton("确定", new KeepBaseConfirmListener(this))
        .create()
        .show();
	};

	/**
	 * Runs from onFinishInflate after initLayout, so listView must be non-null by then.
	 */
	protected void bindScrollListener() {
		scrollListener = new KeepBaseScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	protected void onIndexChanged(int index) {
		;//do nothing
	}

	public void onDisconnectMessage(Message msg) {
		Logger.logDebug("TradeKeep_Base", "proc_MSG_DISCONNECT");
		setLoading(false);
		// The disconnect dialog cannot be cancelled, so it closes only through
		// KeepBaseDismissListener.
		new AlertDialog.Builder(this.context)
		.setTitle(R.string.trade_disconnect_title)
        .setMessage(R.string.trade_disconnect_msg)
        .setCancelable(false)
        .setPositiveButton("确定", new KeepBaseDismissListener(this))
        .create()
        .show();
	};
		
	/**
	 * Used when the view is inflated from XML, after which onFinishInflate runs.
	 */
	public TradeKeep_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.app = ((QLMobile)context.getApplicationContext());
		this.context = context;
	}
}
