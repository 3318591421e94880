/*
 * Today's order list without a date range: the date buttons are hidden and the query button
 * becomes a refresh, pages are requested through sendRequest5 by startPos and pageSize, and each
 * reply row becomes a field map and a colored row of cells. Tapping a row shows its details under
 * an order-detail title.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;

//当日委托
public class TradeQuery_TodayEntrust extends TradeQuery_Base
{
	
	@Override
	protected void initViews()
	{
		super.initViews();
		queryButton.setText("刷新");
		// No dates go into this request, so both date buttons are removed and their click
		// listeners are never attached.
		startDateButton.setVisibility(View.GONE);
		endDateButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void bindListeners()
	{
		super.bindListeners();
		listView.setOnScrollListener(scrollListener);
		itemClickListener = new TodayEntrustItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Sets the type codes before loadColumns reads config for requestType; initViews uses the
	 * loaded titles and bindListeners the views that initViews found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		queryType = 5;
		requestType = 10010;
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
	 * Drops this call when the skip flag is set, clearing the flag. A nonzero refresh starts again
	 * from row 0 with empty lists, and zero requests from the current startPos.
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
		Logger.logDebug("TradeQuery_TodayEntrust", "SendRequest");
		if (refresh != 0)
		{
			rows.clear();
			items.clear();
			startPos = 0;
		}
		// Cleared again by setLoading(false) on the reply or an error.
		loading = true;
		adapter.setFooterVisible(true);
		app.tradeSession.setHandler(handler);
		app.tradeSession.sendRequest5(startPos, pageSize);
		Logger.logDebug("TradeQuery_TodayEntrust", "mStartPos = " + startPos + ", mRequestNum = " + pageSize);
	}
	
	@Override
	protected void openDetail(Message message)
	{
		// message.arg1 is the row's index in rows; the map and column keys reach the detail screen
		// through app fields.
		app.detailMap = rows.get(message.arg1);
		app.detailKeys = columnKeys;
		detailIntent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}

	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row)
	{
		TradeListItemView.CellList item = new TradeListItemView.CellList();
		int color = Color.BLACK;
		// Relies on colorFlag from the buildRow call for the same row. 1 gives red, 2 green,
		// anything else black.
		if(colorFlag == 1)
		{
			color = TradeColors.RED;
		}
		else if(colorFlag == 2)
		{
			color = TradeColors.GREEN;
		}
		// Width is split as for the headers, and the cells come from app.tradeCodeIds through
		// tradeDetailMap.
		int columnWidth = ((app.displayMetrics.widthPixels - 30) / columnTitles.length);
		for(int i = 0; i < app.tradeCodeIds.size(); i++)
		{
			item.addItem(row.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i))),
				columnWidth, color);
		}
		return item;
	}

	/**
	 * A missing table or negative index returns null and ends appendPage. Types 22 and 38 are read
	 * as ints and turned into text, other fields as strings, each keyed by the columnKeys entry at
	 * the same position.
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
