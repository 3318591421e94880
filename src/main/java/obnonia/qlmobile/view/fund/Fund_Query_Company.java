/*
 * Shows the company query as a list screen on Fund_Query_Base, started by onCreate with its own
 * function and config codes. Each request registers responseHandler and sends the query with two
 * empty text arguments. The base onUpdateData then stores the reply and calls onDataLoaded. That
 * method turns each row into a map with readRow and a cell list with buildItemView, and stores
 * both at the same index in rows and itemViews.
 */
package obnonia.qlmobile.view.fund;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import trade.request.TradeRequests;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class Fund_Query_Company extends Fund_Query_Base{
	@Override
	public void sendRequest(int op)
	{
		// a pending skip flag swallows exactly one request
		if (app4.tradeNotRequestFlag) {
			app4.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("Fund_Query_Company", "SendRequest");
		// Any nonzero op, such as the 1 from onCreate, empties both lists and sets startPos to 0.
		// Op 0 keeps earlier rows.
		if (op != 0) {
			rows.clear();
			itemViews.clear();

			startPos = 0;
		}		

		requesting = true;
		adapter.setFooterVisible(true);
		
		// Registered before sending so the reply reaches this screen's handler.
		app4.setTradeHandler(responseHandler);
		TradeRequests.sendRequest60(app4.tradeSession, app4.accountData, "", "");
	}

	protected Map<String, String> readRow(int iRow)
	{
		if (response == null || iRow < 0)
			return null;
		// Reads row iRow into a map keyed by columnKeys. A column whose type id is 6 is fetched as
		// int and turned into text; the rest are read as strings. A null table or negative index
		// returns null and stops onDataLoaded.
		response.seekRow(iRow);		
		Map<String, String> row = new HashMap<String, String>();
		
		for (int i = 0; i < columnKeys.length; i++)
		{
			String key = columnKeys[i].toString();
			String val = new String();  
			if (columnTypes[i] == 6)
			{
				val = String.valueOf(response.getInt(columnTypes[i]));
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
		
		// Shares the itemViews list with this activity; notifyDataSetChanged makes the list redraw
		// after changes.
		adapter = new TradeListAdapter(app4, context, null, listView, itemViews,
				31);
		
		listView.setAdapter(adapter);
		
		//hide divider in list view
		listView.setDivider(null);
		adapter.setFooterVisible(true);
		
		int nCol = headerTitles.length;

		// For example, a width of 1080 split over 5 titles gives 216 px each. headerIds limits
		// this to five titles.
		int cellWidth = app4.screenWidth / nCol;
		
		for (int i = 0; i < nCol; i++) {
			TextView tv = (TextView) findViewById(headerIds[i]);
			tv.setText(headerTitles[i]);

			// set width
			ViewGroup.LayoutParams lps = tv.getLayoutParams();
			lps.width = cellWidth;
			tv.setLayoutParams(lps);
		}	
		
		searchBtnLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		functionId = 60;
		// loadColumns reads requestCode, so it is set first. The flag is cleared so the opening
		// sendRequest(1) actually sends.
		requestCode = 10068;
		loadColumns();
		initViews();
		initListeners();
		app4.tradeNotRequestFlag = false;
		startPos = 0;
		sendRequest(1);
	}

	protected TradeListItemView.CellList buildItemView(Map<String, String> row)
	{
		TradeListItemView.CellList cellList = new TradeListItemView.CellList();
		
		int nW = app4.screenWidth / headerTitles.length;
		// Iterates app4.tradeCodeIds rather than columnKeys. Each id finds its key through
		// tradeDetailMap; id 8 is GRAY and every other id DARK_GRAY, sized like the headers.
		for (int i = 0; i < app4.tradeCodeIds.size(); i++)
		{
			int colid = app4.tradeCodeIds.get(i);
			String colKey = app4.tradeDetailMap.get(colid);
			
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
        Logger.logError("Fund_Query_Company", "mTotalNum = " + totalNum);
        // An empty result on an empty list clears the lists and stops.
        if (totalNum == 0 && adapter.isEmpty())
        {
            rows.clear();
            itemViews.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        Logger.logError("Fund_Query_Company", "loadListData" + " total = " + totalNum + " : mStartPos = " + startPos + " : RecNum = " + response.getRowCount());
        int nRecCount = response.getRowCount();
        for (int i = 0; i < nRecCount; i++)
        {
            // Rows go to absolute index startPos + i and stop once that reaches totalNum. With
            // startPos 0 and totalNum 2, a 4-row reply stores only rows 0 and 1. Existing slots
            // are replaced, others appended.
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
