/*
 * Date-range trade query screen: it keeps both date buttons active, requests a page from startPos
 * between startDateText and endDateText through queryDeliveryOrder, and turns each DataTable row
 * into a field map plus a colored row of cells. Tapping a row opens the detail screen with that
 * row's map.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;

// 历史成交
public class TradeQuery_HistoryBargain extends TradeQuery_Base
{
	
	@Override
	protected void initViews()
	{
		super.initViews();
	}
	
	@Override
	protected void bindListeners()
	{
		super.bindListeners();
		startDateButton.setOnClickListener(startDateClickListener);
		endDateButton.setOnClickListener(endDateClickListener);
		listView.setOnScrollListener(scrollListener);
		itemClickListener = new HistoryBargainItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * The type codes must be set before loadColumns, which passes requestType to the config;
	 * initViews needs those columns, and bindListeners needs the views that initViews finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		queryType = 4;
		requestType = 10011;
		loadColumns();
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * A set skip flag is cleared and this call dropped, and an empty date string also drops it. A
	 * nonzero refresh empties both lists and restarts at row 0; zero keeps them so the reply is
	 * merged at the current startPos.
	 */
	@Override
	public void requestData(int refresh)
	{
		//标志置位时跳过本次请求
		if(app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;
			return;
		}
		if(startDateText.length() == 0 || endDateText.length() == 0)
		{
			Logger.logError("TradeQuery_HistoryBargain", "SendRequest: Date is null!");
			return;
		}
		Logger.logDebug("TradeQuery_HistoryBargain", "SendRequest");
		if (refresh != 0)
		{
			rows.clear();
			items.clear();
			startPos = 0;
		}
		// Stays visible until setLoading(false) runs for the reply or an error.
		loading = true;
		adapter.setFooterVisible(true);
		app.tradeSession.setHandler(handler);
		app.tradeSession.queryDeliveryOrder(startPos, pageSize,
			startDateText, endDateText);
	}
	
	@Override
	protected void openDetail(Message message)
	{
		// message.arg1 is the index into rows; the detail screen gets the map and the key order
		// through shared app fields.
		app.detailMap = rows.get(message.arg1);
		app.detailKeys = columnKeys;
		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "成交详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}

	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row)
	{
		TradeListItemView.CellList item = new TradeListItemView.CellList();
		int color = Color.BLACK;
		// colorFlag holds the value buildRow read last, so this must follow buildRow for the same
		// row. 1 gives red, 2 green, anything else black.
		if(colorFlag == 1)
		{
			color = TradeColors.RED;
		}
		else if(colorFlag == 2)
		{
			color = TradeColors.GREEN;
		}
		// Same width split as the headers, but one cell is added per entry in app.tradeCodeIds,
		// each looked up by the field name that tradeDetailMap gives for that id.
		int columnWidth = ((app.displayMetrics.widthPixels - 30) / columnTitles.length);
		for(int i = 0; i < app.tradeCodeIds.size(); i++)
		{
			item.addItem(row.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i))),
				columnWidth, color);
		}
		return item;
	}

	/**
	 * Returns null when there is no table or the index is negative, which makes appendPage stop.
	 * Each key comes from columnKeys and its value from the table field at the same position in
	 * columnTypes; types 22 and 38 are read as int and turned into text, and all others are read
	 * as strings.
	 */
	@Override
	protected Map<String, String> buildRow(int index)
	{
		if(resultSet == null || index < 0)
		{
			return null;
		}
		resultSet.seekRow(index);
		Map<String, String> row = new HashMap<String, String>();
		for(int i = 0; i < columnKeys.length; i++)
		{
			String key = columnKeys[i].toString();
			String value = new String();
			if(columnTypes[i] == 22 || columnTypes[i] == 38)
			{
				value = String.valueOf(resultSet.getInt(columnTypes[i]));
			}
			else
			{
				value = resultSet.getString(columnTypes[i]);
			}
			row.put(key, value);
		}
		//获取颜色标志
		colorFlag = resultSet.getInt(20);
		return row;
	}

}
