/*
 * Shows the lottery-win query results for a date range in a list. onCreate sets the request
 * identifiers, runs the base-class setup and sends the first request. sendRequest optionally
 * clears the cached data, always resets the offset to 0 and queries the trade session through this
 * screen's handler. getRowData maps each configured field of a result row to text. openDetail
 * passes the tapped row to TradeDetailActivity through the application object.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class SH_TradeQuery_ZhongQian extends SH_TradeQuery_HVList_Base {	
	
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		requestId = 10026;
		requestType = 15;
		
		loadConfig();
		bindViews();
		buildHeader();
		bindListeners();			
		
		// Cleared before the first request so it is not dropped by a leftover flag.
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
		
		itemClickListener = new ZhongQianItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void loadListData() {
		super.loadListData();		
	}
	
	public void sendRequest(int type){
		// A pending flag cancels just this call and is reset for the next one.
		if (app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;	
			return;
		}
		// With no date range, nothing is cleared and no query is sent. The error is only logged.
		if (startDate.length() == 0 || endDate.length() == 0)
		{
			Logger.logError("SH_TradeQuery_ZhongQian", "SendRequest: Date is null!");
			return;
		}		
		
		Logger.logDebug("SH_TradeQuery_ZhongQian", "SendRequest");
		// A non-zero type clears cached rows and items. Type 0 keeps them. The query carries no
		// start row, so its reply always begins at row 0 and is stored from offset 0.
		if (type != 0)
		{
			rowDataList.clear();
			itemList.clear();
		}
		startPos = 0;
		
		loading = true;
		adapter.setFooterVisible(true);
	
		app.tradeSession.setHandler(handler);		
		// The reply is delivered to the handler registered just above. The query carries the
		// dates, an empty string and 0.
		app.tradeSession.queryMoneyIn(startDate, endDate, "", 0);		
		
		Logger.logDebug("SH_TradeQuery_ZhongQian", "mDate_Start = " + startDate + ", mDate_End = " + endDate);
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
					// Only field id 23 is converted from an integer. All other ids are read as
					// strings.
					if (showids[i] == 23)
						val = String.valueOf(result.getInt(showids[i]));
					else
						val = result.getString(showids[i]);
				row.put(key, val);
			}
			return row;
		}
		return null;
	}
	
	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		return super.buildItem(row);
	}
	
	@Override
	protected void openDetail(Message msg) {
		Map<String, String> row = rowDataList.get(msg.arg1);		
		// The detail screen reads the row and key order from the application object, so both are
		// assigned before the activity starts.
		app.detailMap = row;
		app.detailKeys = keys;		

		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("Title", "中签查询详细");

		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
}
