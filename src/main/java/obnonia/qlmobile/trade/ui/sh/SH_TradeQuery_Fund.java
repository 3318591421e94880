/*
 * Fund query screen built on SH_TradeQuery_HVList_Base. onCreate sets requestId 10028 and
 * requestType 8, runs loadConfig, bindViews, buildHeader and bindListeners in that order, then
 * sends the first request. sendRequest requires non-empty startDate and endDate, then asks
 * app.tradeSession.sendRequest8 for pageSize rows from startPos. getRowData maps one result row to
 * key/value text and records its color key for buildItem, and a tapped row is passed to
 * TradeDetailActivity through app fields.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class SH_TradeQuery_Fund extends SH_TradeQuery_HVList_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 初始化参数
		requestId = 10028;
		requestType = 8;
		loadConfig();

		bindViews();

		buildHeader();

		bindListeners();

		// 发起请求
		app.tradeNotRequestFlag = false;
		// The flag was cleared just above, so only the date check in sendRequest can stop this
		// first request.
		startPos = 0;
		sendRequest(1);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void bindViews() {

		super.bindViews();

		// The button becomes a refresh and the date buttons are hidden, so startDate and endDate
		// keep whatever values they already hold.
		queryButton.setText("刷新");
		startDateButton.setVisibility(View.GONE);
		endDateButton.setVisibility(View.GONE);

	}

	@Override
	protected void bindListeners() {

		super.bindListeners();

		itemClickListener = new FundItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void loadListData() {

		super.loadListData();
	}

	@Override
	public void sendRequest(int refresh) {

		// A set flag skips exactly one request and is reset, so the next call sends.
		if (app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;
		}
		// With either date empty nothing is sent and loading is not started, so the footer stays
		// as it was.
		if (startDate.length() == 0 || endDate.length() == 0) {
			Logger.logError("SH_TradeQuery_Fund", "SendRequest: Date is null!");
			return;
		}
		Logger.logDebug("SH_TradeQuery_Fund", "SendRequest");

		// Nonzero refresh discards loaded rows and restarts at 0; zero keeps them and requests
		// from the current startPos.
		if (refresh != 0) {

			rowDataList.clear();
			itemList.clear();
			startPos = 0;
		}
		loading = true;

		adapter.setFooterVisible(true);

		// The session is given this screen's handler before the request goes out.
		app.tradeSession.setHandler(handler);
		app.tradeSession.sendRequest8(startPos, pageSize);
		Logger.logDebug("SH_TradeQuery_Fund", "mStartPos = " + startPos
				+ ", mRequestNum = " + pageSize);
	}

	@Override
	protected Map<String, String> getRowData(int row) {
		if (result == null || row < 0)
			return null;
		result.seekRow(row);
		Map<String, String> rowData = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			String k = keys[i].toString();
			String v = new String();
			// Only column 28 is read as an integer and turned into text; every other column is
			// read as a string.
			if (showids[i] == 28)
				v = String.valueOf(result.getInt(showids[i]));
			else
				v = result.getString(showids[i]);
			rowData.put(k, v);

		}
		// The color key from column 26 is kept in a field that buildItem reads, so buildItem must
		// run after getRowData for the same row.
		rowColorKey = result.getInt(26);
		return rowData;
	}

	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> rowData) {
		TradeListItemView.CellList buildItem = new TradeListItemView.CellList();
		int color = getRowColor(rowColorKey);
		int unit = DensityUtil.dip2px(context, 100);
		for (int i = 0; i < app.tradeCodeIds.size(); i++)
		{
			// Columns follow app.tradeCodeIds, each 100dp wide. A missing title gives a null cell.
			buildItem.addItem(rowData.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i))), unit,
					color);
		}
		return buildItem;
	}

	@Override
	protected void openDetail(Message msg) {
		// msg.arg1 indexes rowDataList; the row and keys travel through app fields, while the
		// intent carries only the title.
		app.detailMap = rowDataList.get(msg.arg1);
		app.detailKeys = keys;
		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "资金详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}

}
