/*
 * Lists records for a date range page by page. requestData validates the dates and queries the
 * trade session. buildRow reads each result row into a map and sets colorFlag, which buildItem
 * uses to color the cells. openDetail shows one row in a detail screen.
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

public class TradeQuery_TransferStock extends TradeQuery_Base{

	@Override
	protected void bindListeners() {
		super.bindListeners();
		
		//绑定日期按钮监听
		startDateButton.setOnClickListener(startDateClickListener);
		endDateButton.setOnClickListener(endDateClickListener);
		
		//ListView行点击监听
		itemClickListener = new TransferStockItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
	}
	
	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		
		TradeListItemView.CellList item = new TradeListItemView.CellList();
		// Only flag 1 (red) and flag 2 (green) change the default opaque black; the fund screen
		// also accepts 32 and 33.
		int color = 0xff000000;
				
		if (colorFlag == 1)
		{
			color = TradeColors.RED;
		}
		else if (colorFlag == 2)
		{
			color = TradeColors.GREEN;
		}
		
		// The full screen width is divided among the columns with no margin; 480 pixels over 5
		// titles gives 96 pixels per cell.
		int columnWidth = app.displayMetrics.widthPixels / columnTitles.length;
		
		
		for (int i = 0; i < app.tradeCodeIds.size(); i++) {
			String value = row.get( app.tradeDetailMap.get( app.tradeCodeIds.get(i) ) );
			// Code ids 22, 24 and 25 take the addItem overload with the extra argument 13.
			if(app.tradeCodeIds.get(i) == 24 || app.tradeCodeIds.get(i) == 22 || app.tradeCodeIds.get(i) == 25)
				item.addItem(value,13,columnWidth,color);
			else
				item.addItem(value, columnWidth, color);
		}
		return item;
	}

	@Override
	protected Map<String, String> buildRow(int pos) {
		if(resultSet == null || pos < 0)
			return null;
		
		resultSet.seekRow(pos);
		
		Map<String, String> row = new HashMap<String, String>();
		
		for(int i = 0; i < columnKeys.length; i++){
			String key = columnKeys[i].toString();
			String value = new String();
			
			// Columns of type 26 or 27 are read as integers and turned into decimal strings, so
			// 150 becomes "150". Every other type is read directly as a string.
			if(columnTypes[i] != 26 && columnTypes[i] != 27)
				value = resultSet.getString(columnTypes[i]);
			else
				value = String.valueOf(resultSet.getInt(columnTypes[i]));
			
			row.put(key, value);
		}
		
		// Column 28 of the current row supplies colorFlag, which the next buildItem call reads.
		colorFlag = resultSet.getInt(28);
		
		return row;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Type ids 12 and 10013 are set before loadColumns and the view setup run.
		queryType = 12;
		requestType = 10013;
		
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
		
		// The flag skips one request and is then reset.
		if(app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;
			return;
		}
		
		//判断查询条件是否合法
		if(startDateText.length() == 0 || endDateText.length() == 0)
		{
			Logger.logError("TradeQuery_TransferStock", "SendRequest: Date is null!");
			return;
		}
		
		Logger.logInfo("TradeQuery_TransferStock", "SendRequest");
		
		// A non-zero pos discards cached rows and restarts paging at 0; pos 0 continues from
		// startPos.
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
		// The paging and date arguments match the fund query, but they are sent through
		// queryEntrustList.
		app.tradeSession.queryEntrustList(startPos, pageSize, startDateText, endDateText);
		
	}
	
	//打开股票往来明细activity
	@Override
	protected void openDetail(Message msg) {
		// The row at msg.arg1 and the column keys are passed through app fields; the intent
		// carries only the title.
		app.detailMap = rows.get(msg.arg1);
		app.detailKeys = columnKeys;
		
		detailIntent = new Intent(TradeQuery_TransferStock.this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "股票往来详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}

}
