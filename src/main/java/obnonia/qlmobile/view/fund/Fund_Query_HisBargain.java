/*
 * Shows the historical bargain query for a date range on Fund_Query_Base. initViews sets a default
 * range through initDates. initListeners attaches the date pickers to the two date buttons, and
 * their listeners update startDate and endDate. sendRequest sends both dates with the query once
 * they are non-empty. The base onUpdateData stores the reply and calls onDataLoaded, which fills
 * rows and itemViews at matching indexes through readRow and buildItemView.
 */
package obnonia.qlmobile.view.fund;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import trade.request.TradeRequests;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class Fund_Query_HisBargain extends Fund_Query_Base {
	@Override
	public void sendRequest(int op) {
		// a pending skip flag swallows exactly one request
		if (app4.tradeNotRequestFlag) {
			app4.tradeNotRequestFlag = false;
			return;
		}
		// startDate and endDate come from initDates, so initViews must have run first. An empty
		// date logs and sends nothing, leaving requesting unchanged.
		if (startDate.length() == 0 || endDate.length() == 0) {
			Logger.logError("Fund_Query_HisBargain", "SendRequest: Date is null!");
			return;
		}
		
		Logger.logDebug("Fund_Query_HisBargain", "SendRequest");
		// A nonzero op clears both lists and resets startPos to 0. Op 0 keeps them.
		if (op != 0) {
			rows.clear();
			itemViews.clear();
			startPos = 0;
		}		

		requesting = true;
		adapter.setFooterVisible(true);
		
		app4.setTradeHandler(responseHandler);
		
		// Dates are in the year/MM/dd form that initDates builds.
		TradeRequests.sendRequest57(app4.tradeSession, app4.accountData, "", "", "", startDate, endDate);

	}

	protected Map<String, String> readRow(int iRow) {
		if (response == null || iRow < 0)
			return null;
		// Type ids 49 and 25 are read as int and stored as text; other columns are read as
		// strings. A null table or negative index returns null.
		response.seekRow(iRow);		
		Map<String, String> row = new HashMap<String, String>();
		
		for (int i = 0; i < columnKeys.length; i++)
		{
			String key = columnKeys[i].toString();
			String val = new String();  
			if (columnTypes[i] == 49 ||
					columnTypes[i] == 25) 
            {
                val =  String.valueOf(response.getInt(columnTypes[i]));
            } 
			else
                val = response.getString(columnTypes[i]);
			
			row.put(key, val);
		}
		return row;
	}	
	
	@Override
	protected void initViews() {
		super.initViews();
		adapter = new TradeListAdapter(app4, context, null, listView, itemViews,
				31);
		listView.setAdapter(adapter);
		//hide divider in list view
		listView.setDivider(null);
		// The footer starts hidden here; sendRequest shows it when a query goes out. The search
		// layout stays visible, unlike the other query screens.
		adapter.setFooterVisible(false);

		int nCol = headerTitles.length;
		// For example, 720 / 4 = 180 px per header. headerIds allows at most five titles.
		int cellWidth = app4.screenWidth / nCol;
		for (int i = 0; i < nCol; i++) {
			TextView tv = (TextView) findViewById(headerIds[i]);
			tv.setText(headerTitles[i]);

			// set width
			ViewGroup.LayoutParams lps = tv.getLayoutParams();
			lps.width = cellWidth;
			tv.setLayoutParams(lps);
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Only this screen attaches the base date listeners, so its date buttons open pickers.
		btnDateStart.setOnClickListener(dateStartListener);
		btnDateEnd.setOnClickListener(dateEndListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		functionId = 57;
		// requestCode is set before loadColumns uses it. The flag is cleared so that
		// sendRequest(1) runs.
		requestCode = 10065;
		loadColumns();
		initViews();
		initListeners();
		app4.tradeNotRequestFlag = false;
		startPos = 0;
		sendRequest(1);
	}
	

	protected TradeListItemView.CellList buildItemView(Map<String, String> row) {
		TradeListItemView.CellList cellList = new TradeListItemView.CellList();
		// Cell width comes from displayMetrics.widthPixels, while the headers use screenWidth.
		int nW = app4.displayMetrics.widthPixels / headerTitles.length;

		for (int i = 0; i < app4.tradeCodeIds.size(); i++)
		{
			int colid = app4.tradeCodeIds.get(i);
			String colKey = app4.tradeDetailMap.get(colid);
			
			// Id 8 is drawn GRAY and every other id from tradeCodeIds DARK_GRAY.
			if (app4.tradeCodeIds.get(i) == 8)
			{
				cellList.addItem(row.get(colKey), nW, TradeColors.GRAY);
			}
			else
			{
				cellList.addItem(row.get(colKey), nW, TradeColors.DARK_GRAY);
			}		
		}

		return cellList;
	}

    @Override
    protected void onDataLoaded()
    {
        totalNum = app4.queryTotalNum;
        if (totalNum == 0 && adapter.isEmpty())
        {
            rows.clear();
            itemViews.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        int nRecCount = response.getRowCount();
        for (int i = 0; i < nRecCount; i++)
        {
            // Stops at totalNum. With startPos 0 and totalNum 2, a 3-row reply stores rows 0 and
            // 1. Existing slots are overwritten, others appended.
            if (startPos + i + 1 > totalNum)
                break;

            Map<String, String> row = readRow(i);
            if (row == null)
                break;

            if (startPos + i < rows.size())
            {
                rows.set(startPos + i, row);
            }
            else
            {
                rows.add(row);
            }

            TradeListItemView.CellList l = buildItemView(row);
            if (startPos + i < itemViews.size())
            {
                itemViews.set(startPos + i, l);
            }
            else
            {
                itemViews.add(l);
            }
        }

        adapter.notifyDataSetChanged();
    }

}
