/*
 * Date-range query screen built on the base list: both date buttons stay active, pages are
 * requested through queryRecordsByDate with startPos, pageSize and the two yyyy/MM/dd dates, and
 * each reply row becomes a field map and a colored row of cells. Tapping a row hands its map to
 * the detail screen.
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

public class TradeQuery_MergeBargain extends TradeQuery_Base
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
		itemClickListener = new MergeBargainItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * queryType and requestType are set first because loadColumns passes requestType to the
	 * config; initViews then sizes the headers from those titles, and bindListeners needs the
	 * views that initViews finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		queryType = 11;
		requestType = 10012;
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
	 * Consumes a set skip flag by dropping this call, and drops it as well when either date string
	 * is empty. A nonzero refresh clears rows, items and startPos; zero asks for the page after
	 * the rows already held.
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
			Logger.logError("TradeQuery_MergeBargain", "SendRequest: Date is null!");
			return;
		}
		Logger.logDebug("TradeQuery_MergeBargain", "SendRequest");
		if (refresh != 0)
		{
			rows.clear();
			items.clear();
			startPos = 0;
		}
		// The footer stays shown until setLoading(false) runs for the reply or an error.
		loading = true;
		adapter.setFooterVisible(true);
		app.tradeSession.setHandler(handler);
		app.tradeSession.queryRecordsByDate(startPos, pageSize,
			startDateText, endDateText);
	}

	@Override
	protected void openDetail(Message message)
	{
		// Treats message.arg1 as the position in rows; the map and the key order reach the detail
		// screen through app fields, not through the intent.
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
		// Uses the colorFlag that buildRow left for this row. 1 gives red, 2 green, anything else
		// black.
		if(colorFlag == 1)
		{
			color = TradeColors.RED;
		}
		else if(colorFlag == 2)
		{
			color = TradeColors.GREEN;
		}
		// Width matches the headers, while the cells follow app.tradeCodeIds, each mapped to a
		// field name through tradeDetailMap.
		int columnWidth = ((app.displayMetrics.widthPixels - 30) / columnTitles.length);
		for(int i = 0; i < app.tradeCodeIds.size(); i++)
		{
			item.addItem(row.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i))),
				columnWidth, color);
		}
		return item;
	}
	
	/**
	 * Gives null for a missing table or a negative index, which ends appendPage early. Values are
	 * read at the table field listed in columnTypes for each key; 22 and 38 are read as ints and
	 * turned into text, and the rest are read as strings.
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
