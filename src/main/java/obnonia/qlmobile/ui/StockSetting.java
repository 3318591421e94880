/*
 * Shows the user's saved stock list for reordering and deletion, and offers a stock search whose
 * results open in a popup. onCreate sets up the header buttons and calls refreshControls, which
 * registers the screen's handler with the app and sends one request for the saved stocks. The list
 * rows come from buildStockList and are read by StockListAdapter through the shared stockData
 * field. Drag-and-drop and the context menu both reorder rows through dropListener, and deletion
 * asks for confirmation before its listener acts. On exit, onDestroy writes the saved list only if
 * the app marks it as changed.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

public class StockSetting extends BaseActivity {
	public static final String TAG = "StockSetting";

	/**
	 * Rows for StockListAdapter, each map holding "code" and "name". It must be non-null before
	 * initListView, because the adapter's constructor and getCount read it directly.
	 */
	ArrayList<Map<String, String>> stockData;

	StockSetting activity;
	EditText searchEdit;
	StockListAdapter adapter = null;

	ListViewInterceptor stockList;
	/**
	 * Row index that the context menu acts on. It must hold the chosen row before the menu opens,
	 * since onContextItemSelected only reads it.
	 */
	int selectedPosition;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: // 置顶
			dropListener.onItemMoved(selectedPosition, 0);
			return true;
		case 2: // 置底
			// The target is the last index; for example, with 5 rows the selected row moves to
			// index 4.
			dropListener.onItemMoved(selectedPosition, stockData.size() - 1);
			return true;
		case 3: // 删除
			deleteStock(selectedPosition);
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.stock_setting);

		activity = this;
		// Stored in the inherited field, which onResume and refreshControls pass to the app as the
		// handler for quote replies.
		handler = new StockSettingHandler(this, this);
		searchEdit = (EditText) findViewById(R.id.search_edit);

		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new StockSettingClickListener(this));

		// 调整按钮
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("自选设置");
		ImageButton add_button = (ImageButton) findViewById(R.id.add_btn);
		add_button.setVisibility(View.INVISIBLE);
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.VISIBLE);
		Button tempBtn = (Button) findViewById(R.id.btn_back);
		tempBtn.setVisibility(View.VISIBLE);
		tempBtn.setOnClickListener(new StockSettingSaveListener(this));

		// Sends the quote request for the saved stocks as soon as the screen is built.
		refreshControls();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The file is written only when the change flag is set, and it is stamped with
		// app.getUploadTime().
		if (app.myStockChanged) {
			app.saveMyStockFile(app.getUploadTime());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// On back, a pending upload is started at once and the app is flagged as returning
			// from this screen. The key is still passed to the superclass.
			if (app.uploadRunning) {
				app.startUploadNow();
			}
			app.isBackFromStockSetting = true;
			return super.onKeyDown(keyCode, event);
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume, so replies go to this screen's handler again after
		// another screen has set its own.
		app.setHqHandler(handler);
		app.pageCode = 11;
	}

	/**
	 * Turns app.getQuoteRecords() into adapter rows, keeping their order: "code" takes the
	 * record's stockName and "name" its remark. No records give an empty list.
	 */
	final ArrayList<Map<String, String>> buildStockList() {
		ArrayList<Map<String, String>> slist = new ArrayList<Map<String, String>>();
		List<QuoteRecord> stockList = app.getQuoteRecords();

		Logger.logDebug(TAG,
				"getNewData--->stockList.size() = " + stockList.size());
		for (int i = 0; i < stockList.size(); i++) {
			Map<String, String> sitem = new HashMap<String, String>();
			sitem.put("code", stockList.get(i).stockName);
			sitem.put("name", stockList.get(i).remark);
			slist.add(sitem);
			Logger.logDebug(TAG,
					"getNewData--->code = " + stockList.get(i).stockName
							+ ", name_w = " + stockList.get(i).remark);
		}

		return slist;
	}

	final void initListView() {
		// Item click, long click, drag-and-drop and context-menu handling are each given to a
		// separate listener built with this activity.
		stockList = (ListViewInterceptor) findViewById(R.id.stock_setting_list);
		adapter = new StockListAdapter();
		stockList.setAdapter(adapter);
		stockList.setDropListener(dropListener);
		stockList.getAdapter();
		stockList.setOnItemClickListener(new StockSettingListItemClickListener(
				this));
		stockList.setOnItemLongClickListener(new SelectItemListener(this));

		stockList
				.setOnCreateContextMenuListener(new StockContextMenuListener(
						this));
	}

	private ListViewInterceptor.DragDropListener dropListener = new StockSettingDragListener(
			this);

	final void showSearchResult() {
		// With no search results, a dialog is shown and no popup opens.
		ArrayList<StockItem> slist = app.getStockItems();
		if (slist.size() == 0) {
			ToastHelper.showDialog(context, "未找到相应股票！");
			return;
		}

		View v = findViewById(R.id.stock_setting_list);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.pop_search_list, null);
		// 弹出框与自选列表等高，宽度铺满
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		int h = v.getHeight();

		// The last argument makes the popup focusable. Both its item-click and cancel listeners
		// receive mPop.
		final PopupWindow mPop = new PopupWindow(popupView, w, h, true);

		ListView searchList = (ListView) popupView.findViewById(R.id.searchlist);
		List<Map<String, String>> itemlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < slist.size(); i++) {
			Map<String, String> sitem = new HashMap<String, String>();
			sitem.put("code", slist.get(i).code);
			sitem.put("name", slist.get(i).name);
			itemlist.add(sitem);
		}
		// This local adapter shadows the field, so the saved-list adapter is left untouched.
		SimpleAdapter adapter = new SimpleAdapter(this, itemlist,
				R.layout.search_list_item, new String[] { "code", "name" },
				new int[] { R.id.code, R.id.name });
		searchList.setAdapter(adapter);
		searchList
				.setOnItemClickListener(new StockSettingSearchItemClickListener(this,
						mPop));

		Button closeBtn = (Button) popupView.findViewById(R.id.cancel_btn);
		closeBtn.setOnClickListener(new StockSettingCloseClickListener(this, mPop));

		mPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	protected void refreshControls() {
		Logger.logDebug(TAG,
				"refreshCtrls--->mMyApp.mSelfChanged = " + app.myStockChanged);
		showProgress();
		
		// Copies only market and code of each saved stock into new StockItem objects, then sends
		// them with their count in one request; for example, 3 saved stocks give an array of 3 and
		// a size of 3.
		ArrayList<StockItem> slist = app.getMyStockList();
		int size = slist.size();
		StockItem[] stocks = new StockItem[size];
		for (int i = 0; i < size; i++) {
			stocks[i] = new StockItem();
			stocks[i].market = slist.get(i).market;
			stocks[i].code = slist.get(i).code;
		}

		// The handler is registered before sending, so the reply reaches this screen.
		app.setHqHandler(handler);
		RequestSender.sendRequest36(app.hqNet, stocks, size);
	}

	void deleteStock(int position) {
		ArrayList<StockItem> stockList = app.getMyStockList();

		Logger.logDebug(TAG,
				"deleteStock--->stockList.size() = " + stockList.size());

		// The position indexes the app's stock items, which supply the code and name for the
		// prompt. Nothing is removed in this method; removal is left to the listener on the
		// confirm button.
		StockItem si = app.getStockItem(position);
		String msg = "是否删除  " + si.code + " " + si.name + "?";

		new AlertDialog.Builder(this)
				.setTitle("确认")
				.setMessage(msg)
				.setCancelable(true)
				.setPositiveButton("确定", new StockSettingRemoveListener(this))
				.setNegativeButton("取消",
						new CancelDialogListener(this)).show();
	}

	/**
	 * ArrayAdapter keeps the list it is given, but getCount and getItem read the stockData field
	 * directly, so they follow the field even if it is later assigned a new list.
	 */
	class StockListAdapter extends ArrayAdapter<Map<String, String>> {
		StockListAdapter() {
			super(StockSetting.this, R.layout.setstock_list_item, stockData);
		}

		public int getCount() {
			return (stockData.size());
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			// A recycled row is reused, and only its two text views are refilled.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.setstock_list_item, parent,
						false);
			}

			TextView code = (TextView) row.findViewById(R.id.code);
			// Every row must carry both keys; a missing value makes toString throw a
			// NullPointerException.
			code.setText(stockData.get(position).get("code").toString());

			TextView name = (TextView) row.findViewById(R.id.name);
			name.setText(stockData.get(position).get("name").toString());

			return (row);
		}

		public Map<String, String> getItem(int position) {
			return stockData.get(position);
		}

	}

}
