/*
 * Trade query screen that pages through records fetched with the trade session's queryFundBalance
 * call. onCreate configures the base screen, hides the date buttons and sends a first full
 * request. Each row is then read by getRowData and turned into colored cells by buildItem, and a
 * tapped row opens TradeDetailActivity through openDetail. getRowData and buildItem share
 * rowColorKey, so a row must be read before its cells are built.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;

/**
 * 交易查询—成交查询.
 */
public class SH_TradeQuery_Bargain extends SH_TradeQuery_HVList_Base {

	/**
	 * 向服务器端发送请求.
	 * 
	 * @param i
	 *            The i
	 */
	@Override
	public void sendRequest(int i) {
		// Skip one request when flagged.
		if (app.tradeNotRequestFlag) {
			// The flag suppresses exactly one request and is then cleared, so the next call goes
			// through.
			app.tradeNotRequestFlag = false;
			return;
		}

		Logger.logDebug("SH_TradeQuery_Bargain", "SendRequest");

		// Any nonzero i restarts from the first record and drops the rows shown so far; an i of 0
		// keeps them and requests the next page from the current startPos.
		if (i != 0) {
			rowDataList.clear();
			itemList.clear();
			startPos = 0;
		}
		loading = true;
		adapter.setFooterVisible(true);
		// 设置请求相关
		app.tradeSession.setHandler(handler);
		// 发包
		app.tradeSession.queryFundBalance(startPos, pageSize);

		Logger.logDebug("SH_TradeQuery_Bargain", "mStartPos = " + startPos
				+ ", mRequestNum = " + pageSize);
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		// Set after super.bindViews, so these settings take effect over the base setup.
		queryButton.setText("刷新");
		startDateButton.setVisibility(View.GONE);
		endDateButton.setVisibility(View.GONE);
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		// Get item click listener.
		itemClickListener = new BargainItemClickListener(
				SH_TradeQuery_Bargain.this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 属性
		requestId = 10009;
		requestType = 3;
		// 1-装载配置
		loadConfig();
		// 2-绑定控件
		bindViews();
		// 3-动态构造表头
		buildHeader();
		// 4-设置监听器
		bindListeners();
		// 5-设置请求的数据并发
		app.tradeNotRequestFlag = false;
		// The flag is cleared first so that sendRequest(1) is not skipped; an i of 1 also clears
		// the lists and resets startPos.
		startPos = 0;
		sendRequest(1);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void loadListData() {
		super.loadListData();
	}

	@Override
	protected Map<String, String> getRowData(int pos) {
		if (result == null || pos < 0) {
			return null;
		}
		result.seekRow(pos);

		Map<String, String> rowMap = new HashMap<String, String>();
		for (int j = 0; j < keys.length; j++) {
			String key = keys[j].toString();
			String value = new String();
			// Column 22 is read as an integer and turned back into text; every other column is
			// read as a string.
			if (showids[j] == 22) {
				value = String.valueOf(result.getInt(showids[j]));
			} else {
				value = result.getString(showids[j]);
			}
			rowMap.put(key, value);
		}
		// Read from column 20 of the same row and kept in a field; buildItem turns it into the row
		// color.
		rowColorKey = result.getInt(20);
		return rowMap;
	}

	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		TradeListItemView.CellList cellList = new TradeListItemView.CellList();
		// 自选字段宽度
		int color = getRowColor(rowColorKey);
		int cellWidth = DensityUtil.dipToPx(context, 100.0F);
		// Cell order follows app.tradeCodeIds, with each id mapped through app.tradeDetailMap to a
		// row key; a key absent from the row gives a null cell text.
		for (int column = 0; column < app.tradeCodeIds.size(); column++) {
			cellList.addItem(row.get(app.tradeDetailMap.get(app.tradeCodeIds
					.get(column))), cellWidth, color);
		}
		return cellList;
	}

	@Override
	protected void openDetail(Message msg) {
		// msg.arg1 is the tapped position, used as an index into rowDataList; the row and its keys
		// reach the detail screen through the application object.
		app.detailMap = rowDataList.get(msg.arg1);
		app.detailKeys = keys;

		// 构建INTENT
		detailIntent = new Intent(this, TradeDetailActivity.class);

		// Put view's title.
		Bundle bundle = new Bundle();
		bundle.putString("Title", "成交详细");
		detailIntent.putExtras(bundle);

		// Show trade detail page.
		startActivity(detailIntent);
	}

}
