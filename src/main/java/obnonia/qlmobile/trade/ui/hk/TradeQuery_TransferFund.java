/*
 * Lists records for a start and end date, one page at a time. requestData checks both dates and
 * asks the trade session for a page, with replies sent to this screen's handler. appendPage then
 * turns each result row into a map with buildRow and a colored cell list with buildItem, and
 * stores both at startPos + i. Tapping a row opens a detail screen that reads the stored map.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class TradeQuery_TransferFund extends TradeQuery_Base {

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		
		//绑定日期按钮监听
		startDateButton.setOnClickListener(startDateClickListener);
		// The two date listeners come from the base class; only the row-click listener is made
		// here, with this screen as its owner.
		endDateButton.setOnClickListener(endDateClickListener);
		
		//ListView行点击监听
		itemClickListener = new TransferFundItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		
		TradeListItemView.CellList item = new TradeListItemView.CellList();
		// Text is opaque black by default. colorFlag, left by the preceding buildRow call,
		// switches it to red for flag 1 or 32 and to green for 2 or 33; any other flag keeps
		// black.
		int color = 0xff000000;
		
		if (colorFlag == 1 || colorFlag == 32)
		{
			color = TradeColors.RED;
		}
		else if (colorFlag == 2 || colorFlag == 33)
		{
			color = TradeColors.GREEN;
		}
		
		// Screen width less 30 pixels is split evenly among the column titles with integer
		// division. For example, 480 pixels and 5 titles give (480 - 30) / 5 = 90 pixels per cell.
		int columnWidth = (app.displayMetrics.widthPixels - 30) / columnTitles.length;
		
		for (int i = 0; i < app.tradeCodeIds.size(); i++) {
			// Each configured code id maps to a column key through tradeDetailMap, and that key
			// picks this row's value; a key the row lacks yields null.
			String value = row.get( app.tradeDetailMap.get( app.tradeCodeIds.get(i) ) );
			// Code ids 22, 24 and 25 use the addItem overload with the extra argument 13; every
			// other column uses the plain overload.
			if(app.tradeCodeIds.get(i) == 22 || app.tradeCodeIds.get(i) == 24 || app.tradeCodeIds.get(i) == 25)
				item.addItem(value,13,columnWidth,color);
			else
				item.addItem(value, columnWidth, color);
		}
		return item;
	}

	@Override
	protected Map<String, String> buildRow(int pos) {
		// Returns null when no result set is present or the index is negative; appendPage stops
		// its loop on null.
		if(resultSet == null || pos < 0)
			return null;
		
		resultSet.seekRow(pos);
		
		Map<String, String> row = new HashMap<String, String>();
		
		// columnKeys and columnTypes are indexed together: each column is read as a string by its
		// type id and stored under the key at the same index.
		for(int i = 0; i < columnKeys.length; i++){
			String key = columnKeys[i].toString();
			String value = resultSet.getString(columnTypes[i]);
			row.put(key, value);
		}
		
		// colorFlag is set as a side effect for the row just read. buildItem depends on it, so
		// buildRow must run on the same row right before buildItem.
		colorFlag = resultSet.getInt(28);
		
		return row;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The query and request type ids are assigned before loadColumns, initViews and
		// bindListeners run.
		queryType = 13;
		requestType = 10014;
		
		loadColumns();
		
		initViews();
		bindListeners();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	//发送查询请求
	@Override
	public void requestData(int pos) {
		
		// A set tradeNotRequestFlag suppresses exactly one request: it is cleared and nothing is
		// sent.
		if(app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;
			return;
		}
		
		//判断查询条件是否合法
		if(startDateText.length() == 0 || endDateText.length() == 0)
		{
			Logger.logError("TradeQuery_TransferFund", "SendRequest: Date is null!");
			return;
		}
		
		Logger.logInfo("TradeQuery_TransferFund", "SendRequest");
		
		// A non-zero pos starts over, dropping cached rows and items and resetting startPos to 0.
		// With pos 0, both are kept and the request continues from the current startPos.
		if(pos != 0)
		{	
			//清空数据
			rows.clear();
			items.clear();
			startPos = 0;			
		}
		
		//刷新list
		loading = true;
		adapter.setFooterVisible(true);
		
		//请求数据
		app.tradeSession.setHandler(this.handler);
		app.tradeSession.queryCancelableEntrusts(startPos, pageSize, startDateText, endDateText);
		
	}
	
	@Override
	protected void appendPage() {
		// The server total comes from app.queryTotalNum. A total of 0 empties both lists, so old
		// rows disappear even if the result set holds none.
		totalCount = app.queryTotalNum;
		if(totalCount == 0){
			rows.clear();
			items.clear();
		}
		
		Map<String, String> row = null;
		int i = 0;
		
		//取新页数据
		for(i = 0; i < resultSet.getRowCount(); i++)
		{
			// Rows past the server total are not added. For example, with startPos 20 and a total
			// of 23, i = 0..2 are kept and i = 3 ends the loop (24 > 23).
			if(startPos + i + 1 > totalCount)
				break;
			
			row = buildRow(i);
			
			if(row == null){
				Logger.logError("TradeQuery_TransferFund", "loadDetailInfo = null");
				break;
			}
			
			// Entries go to absolute index startPos + i, replacing an existing one or appending.
			// With 20 cached rows and startPos 20, row i = 0 is appended as index 20.
			if(startPos + i < rows.size())
				rows.set(startPos + i, row);
			else
				rows.add(row);
			
			TradeListItemView.CellList item = buildItem(row);
			
			if(startPos + i < items.size())
				items.set(startPos + i, item);
			else
				items.add(item);
		}
		
		// 刷新列表
		adapter.notifyDataSetChanged();
	}
					
	//打开现金往来明细activity
	@Override
	protected void openDetail(Message msg) {
		// msg.arg1 is the tapped index into rows. The row map and column keys travel through the
		// application object, and only the title goes in the intent's extras.
		app.detailMap = rows.get(msg.arg1);
		app.detailKeys = columnKeys;
		
		detailIntent = new Intent(TradeQuery_TransferFund.this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "现金往来详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
	
}
