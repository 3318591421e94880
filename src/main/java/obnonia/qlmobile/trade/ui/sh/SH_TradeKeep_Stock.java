package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeRequest;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeKeep_HVList_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

/**
 * 保持账户股票.
 */
public class SH_TradeKeep_Stock extends TradeKeep_HVList_Base {

	private TradeRequest tradeEngine;

	/** 拓展字段 */
	private static final CharSequence[] extendNames = { "股东账号", "市场代码", };
	/**
	 * These are parallel to extendNames. Both arrays must keep the same length and order, because
	 * index i of one pairs with index i of the other.
	 */
	private static final int[] extendIds = {

	5, 7, };

	/**
	 * 保持账户股票的构造函数.
	 * 
	 * @param context
	 *            The context
	 */
	public SH_TradeKeep_Stock(Context context) {
		super(context);
		requestType = 10006;
		tradeEngine = (TradeRequest) app.tradeSession;
	}

	/**
	 * 绘制控件之前调用. Called after a view and all of its children has been
	 * inflated from XML.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.logDebug("SH_TradeKeep_Stock", "onFinishInflate");
	}

	/** 构建表格内某一行的数据 */
	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row, AccountData.StockInfo stock) {
		TradeListItemView.CellList cellList = new TradeListItemView.CellList();

		// An unparsable price counts as 0. Last below cost is green, last above cost is red, and
		// equal is black. For example, 9.5 against 10.0 gives green.
		float i = Utils.parseFloat(stock.closePrice);
		float j = Utils.parseFloat(stock.priceOpen);

		int color = Color.BLACK;
		if (i < j) {
			color = TradeColors.GREEN;
		} else if (i > j) {
			color = TradeColors.RED;
		}

		// 自选字段宽度
		int cellWidth = DensityUtil.dipToPx(context, 100.0F);
		// There is one cell per visible column, each 100 dp wide, with its text looked up by
		// column name. A name missing from row gives a null cell text.
		for (int column = 0; column < app.tradeCodeIds.size(); column++) {
			cellList.addItem(row.get(app.tradeDetailMap.get(app.tradeCodeIds
					.get(column))), cellWidth, color);
		}
		return cellList;
	}

	/**
	 * 初始化界面控件.
	 */
	@Override
	protected void initListView() {
		// Create list view and adapter once.
		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);

			itemList = new ArrayList<TradeListItemView.CellList>();
			dataList = new ArrayList<Map<String, String>>();
			hiddenList = new ArrayList<Map<String, String>>();
			adapter = new TradeListAdapter(app, context, timeoutHandler,
					listView, itemList, 32);

			// Set adapter for list view.
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void bindScrollListener() {
		super.bindScrollListener();

		// Bind item click listener.
		itemClickListener = new KeepStockItemClickListener(
				SH_TradeKeep_Stock.this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 消息通知.
	 * 
	 * @param msg
	 *            The msg
	 */
	@Override
	protected void onMessageNotified(Message msg) {
		// If keep stock message.
		if (msg.arg1 == 10) {

			// Reset flag.
			if (loading) {
				loading = false;
			}

			// Hide footer if it's necessary.
			if (adapter != null) {
				adapter.setFooterVisible(false);
			}
			// The result table is replaced before loading. The fund view is then asked to refresh,
			// so every stock page is followed by a fund request.
			this.dataTable = (DataTable) msg.obj;
			loadListData();
			Logger.logInfoTag("SH_TradeKeep_Stock", "fund SendRequest");
			app.shKeepActivity.fundView.sendRequest(1);
		}
	}

	protected void loadListData() {
		// totalNum caps how many rows are kept overall. For example, with startPos 20,
		// total 25 and 10 rows received, rows i = 0..4 are stored and the loop stops at i = 5,
		// since 20 + 5 + 1 > 25.
		totalNum = app.queryTotalNum;

		Logger.logDebug("SH_TradeKeep_Stock", "mTotalNum = " + totalNum);

		// The lists are cleared only when the total is zero and the adapter shows nothing.
		if (totalNum == 0 && adapter.isEmpty()) {
			// Clear data.
			dataList.clear();
			hiddenList.clear();
			itemList.clear();
		}

		Logger.logDebug("SH_TradeKeep_Stock", "loadListData total = "
				+ totalNum + " : mStartPos = " + startPos
				+ " : RecNum = " + dataTable.getRowCount());

		int width = app.displayMetrics.widthPixels / 5;
		int j = dataTable.getRowCount();

		for (int i = 0; i < j; i++) {
			// Limit row data size.
			if (startPos + i + 1 > totalNum) {
				break;
			}

			// stocks is indexed by the page-relative i, not by startPos + i.
			if (i >= app.accountData.stocks.size()) {
				Logger.logError("SH_TradeKeep_Stock",
						"loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
				break;
			}

			// 加载行数据
			Map<String, String> rowData = loadRowData(i);
			if (rowData == null) {
				Logger.logError("SH_TradeKeep_Stock", "loadDetailInfo = null");
				break;
			}
			// Rows are written at their absolute position startPos + i. An existing entry is
			// replaced, otherwise the row is appended. dataList, hiddenList and itemList are kept
			// at the same positions.
			if (startPos + i < dataList.size()) {
				dataList.set(startPos + i, rowData);
			} else {
				dataList.add(rowData);
			}

			// 加载拓展数据
			Map<String, String> extendData = loadExtendData(i);
			if (extendData == null) {
				Logger.logError("SH_TradeKeep_Stock", "loadExtendInfo = null");
				break;
			}
			if (startPos + i < hiddenList.size()) {
				hiddenList.set(startPos + i, extendData);
			} else {
				hiddenList.add(extendData);
			}

			// 构建行
			TradeListItemView.CellList cellList = buildItem(rowData, app.accountData.stocks.get(i));

			if (startPos + i < itemList.size()) {
				itemList.set(startPos + i, cellList);
			} else {
				itemList.add(cellList);
			}
		}

		adapter.notifyDataSetChanged();
	}

	protected void refreshListItems() {
		int width = app.displayMetrics.widthPixels / 5;

		// Loop for each record.
		for (int i = 0, j = itemList.size(); i < j; i++) {
			// Get current item.
			TradeListItemView.CellList item = itemList.get(i);

			// Each item is put back unchanged, so this only triggers a redraw through the adapter.
			itemList.set(i, item);
		}

		adapter.notifyDataSetChanged();
	}

	public SH_TradeKeep_Stock(Context context, AttributeSet attrs) {
		super(context, attrs);
		requestType = 10006;
		tradeEngine = (TradeRequest) app.tradeSession;
	}

	private Map<String, String> loadRowData(int pos) {
		if (dataTable != null && pos >= 0) {
			// Set record index.
			dataTable.seekRow(pos);

			// Create map.
			Map<String, String> map = new HashMap<String, String>();

			// Loop for each cell.
			for (int i = 0, j = cellTexts.length; i < j; i++) {
				// Get key value.
				String key = cellTexts[i].toString();

				// Get string value.
				String value = new String();

				// Columns 21 and 22 are read as int. If that throws NumberFormatException, the raw
				// string is kept instead.
				if (columnWidths[i] == 21 || columnWidths[i] == 22) {
					try {
						value = String
								.valueOf(dataTable.getInt(columnWidths[i]));
					} catch (NumberFormatException e) {
						e.printStackTrace();

						value = dataTable.getString(columnWidths[i]);
					}
				} else {
					value = dataTable.getString(columnWidths[i]);
				}

				// Put into map.
				map.put(key, value);
			}

			return map;
		}

		return null;
	}

	protected Map<String, String> loadExtendData(int pos) {
		if (dataTable != null && pos >= 0) {
			// Set record index.
			dataTable.seekRow(pos);

			// Create map.
			Map<String, String> map = new HashMap<String, String>();

			// Loop for each extend cell.
			for (int i = 0, j = extendNames.length; i < j; i++) {
				// Get key value.
				String key = extendNames[i].toString();

				// Get string value.
				String value = new String();

				if (extendIds[i] == 20 || extendIds[i] == 60) {
					value = String.valueOf(dataTable.getInt(extendIds[i]));
				} else {
					value = dataTable.getString(extendIds[i]);
				}

				// Put into map.
				map.put(key, value);
			}

			return map;
		}

		return null;
	}

	@Override
	public void onIndexChanged(int i) {
		// If requests are disabled.
		if (!app.tradeLoginDone) {
			return;
		}

		// Skip one request when flagged.
		if (app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;
		}

		Logger.logDebug("SH_TradeKeep_Stock", "SendRequest--->i = " + i);

		// loading and the footer stay on until onMessageNotified receives arg1 == 10.
		loading = true;
		adapter.setFooterVisible(true);

		// A nonzero i restarts from the first page. hiddenList is not cleared here; its entries
		// are overwritten by position in loadListData().
		if (i != 0) {
			dataList.clear();
			itemList.clear();
			startPos = 0;
		}

		// 设置请求相关
		tradeEngine.setHandler(timeoutHandler);

		// Send combined stock keeping request.
		tradeEngine.queryTodayOrders(startPos, pageSize);
	}

	@Override
	protected void onMessageReceived(Message msg) {
		Logger.logWarn("SH_TradeKeep_Stock", "pos: " + msg.arg1);
		// msg.arg1 is used as an index into dataList, so it must be in range.
		app.detailMap = dataList.get(msg.arg1);
		app.detailKeys = cellTexts;

		// Construct intent.
		intent = new Intent(app.shKeepActivity, TradeDetailActivity.class);

		// Construct title.
		Bundle bundle = new Bundle();
		bundle.putString("Title", "股票详细");
		intent.putExtras(bundle);

		// Show trade detail page.
		app.shKeepActivity.startActivity(intent);
	}

}
