/*
 * Shows one account query as a list screen on top of Fund_Query_Base. onCreate sets the function
 * and config codes, loads columns, builds views and listeners, then sends the first request. The
 * base onUpdateData stores the reply in response and calls onDataLoaded. That method turns each
 * row into a map with readRow and a cell list with buildItemView, keeping rows and itemViews
 * index-aligned for the adapter.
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

public class Fund_Query_Account extends Fund_Query_Base{
	@Override
	public void sendRequest(int op)
	{
		// a pending skip flag swallows exactly one request
		if (app4.tradeNotRequestFlag) {
			app4.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("Fund_Query_Account", "SendRequest");
		// A nonzero op starts a fresh query: both lists are emptied and startPos returns to 0.
		// With op 0 the rows already listed stay.
		if (op != 0) {
			rows.clear();
			itemViews.clear();

			startPos = 0;
		}		

		requesting = true;
		adapter.setFooterVisible(true);
		
		// The handler is registered before the send so the reply reaches this screen's
		// responseHandler.
		app4.setTradeHandler(responseHandler);
		TradeRequests.sendRequest58(app4.tradeSession, app4.accountData);
	}

	protected Map<String, String> readRow(int iRow)
	{
		if (response == null || iRow < 0)
			return null;
		// Moves the table cursor so the reads below come from row iRow. Columns with type id 6 are
		// read as int and stored as decimal text. A null table or negative index returns null,
		// which ends the onDataLoaded loop.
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
		
		// The adapter is handed the itemViews list created by super.initViews, so edits to that
		// list appear after notifyDataSetChanged.
		adapter = new TradeListAdapter(app4, context, null, listView, itemViews,
				31);
		
		listView.setAdapter(adapter);
		
		//hide divider in list view
		listView.setDivider(null);
		adapter.setFooterVisible(true);
		
		int nCol = headerTitles.length;

		// Integer division: a screenWidth of 720 and 4 titles gives 180 px per header. headerIds
		// holds five ids, so at most five titles fit.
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
		// requestCode must be set before loadColumns passes it to initConfig. The flag is cleared
		// so that sendRequest(1) is not swallowed.
		functionId = 58;
		requestCode = 10067;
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
		// Cells follow app4.tradeCodeIds, each id mapped to a row key through tradeDetailMap. Id 8
		// is drawn GRAY and every other id DARK_GRAY.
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
        Logger.logError("Fund_Query_Account", "mTotalNum = " + totalNum);
        if (totalNum == 0 && adapter.isEmpty())
        {
            rows.clear();
            itemViews.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        Logger.logError("Fund_Query_Account", "loadListData" + " total = " + totalNum + " : mStartPos = " + startPos + " : RecNum = " + response.getRowCount());
        int nRecCount = response.getRowCount();
        for (int i = 0; i < nRecCount; i++)
        {
            // Stops at totalNum. With startPos 0, totalNum 3 and 5 rows received, rows 0 to 2 are
            // stored and i=3 breaks. A slot that already exists is overwritten; otherwise the row
            // is appended.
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
