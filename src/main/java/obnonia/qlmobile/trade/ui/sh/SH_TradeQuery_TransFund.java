/*
 * Shows the fund-flow records for a date range as a paged list. onCreate sets the request
 * identifiers, runs the base-class setup and sends the first request. sendRequest passes startPos
 * and pageSize to the session, so type 0 continues from the current offset while any other type
 * starts again at row 0. getRowData builds a key-to-text map for one result row and also saves
 * that row's colour key in rowColorKey. buildItem then uses that key, so it must run right after
 * getRowData for the same row.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class SH_TradeQuery_TransFund extends SH_TradeQuery_HVList_Base {	
	
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		requestId = 10014;
		requestType = 9;
		
		loadConfig();
		bindViews();
		buildHeader();
		bindListeners();					
		// Cleared so that the initial sendRequest(1) is not skipped by a stale flag.
		app.tradeNotRequestFlag = false;
		startPos = 0;
		sendRequest(1);
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();
	}
	
	@Override
	protected void bindListeners() {
		super.bindListeners();
		
		startDateButton.setOnClickListener(startDateClickListener);
		endDateButton.setOnClickListener(endDateClickListener);		

		itemClickListener = new TransFundItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void loadListData() {
		super.loadListData();		
	}
	
	public void sendRequest(int type){
		// A set flag swallows one request and resets itself.
		if (app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;	
			return;
		}
		if (startDate.length() == 0 || endDate.length() == 0)
		{
			Logger.logError("SH_TradeQuery_TransFund", "SendRequest: Date is null!");
			return;
		}		
		
		Logger.logDebug("SH_TradeQuery_TransFund", "SendRequest");
		if (type != 0)
		{
			rowDataList.clear();
			itemList.clear();
			startPos = 0;
		}
		
		loading = true;

		adapter.setFooterVisible(true);
	
		app.tradeSession.setHandler(handler);		
		// Unlike the other queries here, this one is paged. For example, with startPos 20 and
		// pageSize 20, the session is asked for rows starting at offset 20 in the date range.
		app.tradeSession.queryDeliveryList(startPos, pageSize, startDate, endDate);		
		
		Logger.logDebug("SH_TradeQuery_TransFund", "mStartPos = " + startPos + ", mRequestNum = " + pageSize);
		Logger.logDebug("SH_TradeQuery_TransFund", "mDate_Start = " + startDate + ", mDate_End = " + endDate);		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected Map<String, String> getRowData(int index) {
		if (result != null && index >= 0) {
			result.seekRow(index);

			Map<String, String> row = new HashMap<String, String>();

			for (int i = 0; i < keys.length; i++) {
				String key = keys[i].toString();
				String val = new String();
				// Only field id 28 is read as an integer and converted to text. The others are
				// read as strings.
				if (showids[i] == 28)
					val = String.valueOf(result.getInt(showids[i]));
				else
					val = result.getString(showids[i]);
				row.put(key, val);
			}
			// Field 26 of the current row is kept in shared state, not in the map, so a later
			// getRowData call for another row overwrites it.
			rowColorKey = result.getInt(26);
			return row;
		}
		return null;
	}
	
	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		TradeListItemView.CellList list = new TradeListItemView.CellList();

		// Every cell in the row gets the same colour, taken from the key saved by the last
		// getRowData, and a fixed width of 100 dp converted to pixels.
		int color = getRowColor(rowColorKey);
		int width = DensityUtil.dipToPx(context, 100.0F);

		// There is one cell for each entry of app.tradeCodeIds, in that order. Each code id maps
		// to a row key through tradeDetailMap, and a key missing from the row gives a null cell
		// text.
		for(int i = 0 ; i < app.tradeCodeIds.size() ; i++){
			list.addItem(row.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i))), width, color);
		}
		return list;
	}
	
	@Override
	protected void openDetail(Message msg) {
		Map<String, String> row = rowDataList.get(msg.arg1);		
		// TradeDetailActivity takes its data from these application fields, not from the intent
		// extras.
		app.detailMap = row;
		app.detailKeys = keys;		

		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("Title", "资金详细");

		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
}
