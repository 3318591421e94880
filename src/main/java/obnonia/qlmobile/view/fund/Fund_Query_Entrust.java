/*
 * Shows the entrust query as a list screen on Fund_Query_Base. onCreate sets its codes, loads the
 * columns, builds views and listeners, then sends the first request. sendRequest registers
 * responseHandler and sends the query with four empty text arguments. The base onUpdateData stores
 * the reply and calls onDataLoaded. That method fills rows and itemViews at matching indexes
 * through readRow and buildItemView.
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

public class Fund_Query_Entrust extends Fund_Query_Base{
	@Override
	public void sendRequest(int op)
	{
		// a pending skip flag swallows exactly one request
		if (app4.tradeNotRequestFlag) {
			app4.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("Fund_Query_Entrust", "SendRequest");
		// A nonzero op restarts at position 0 with both lists empty. Op 0 leaves existing rows in
		// place.
		if (op != 0) {
			rows.clear();
			itemViews.clear();

			startPos = 0;
		}		

		requesting = true;
		adapter.setFooterVisible(true);
		
		// The handler must be set before the send for the reply to reach this screen.
		app4.setTradeHandler(responseHandler);
		TradeRequests.sendRequest55(app4.tradeSession, app4.accountData, "", "", "", "");
	}

	protected Map<String, String> readRow(int iRow)
	{
		if (response == null || iRow < 0)
			return null;
		// Columns with type id 49 or 25 are fetched with getInt and stored as decimal text; every
		// other column uses getString. Keys are the columnKeys entries. A null table or negative
		// index returns null, which ends the onDataLoaded loop.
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
		
		// The adapter works on the same itemViews list, so notifyDataSetChanged shows what
		// onDataLoaded writes.
		adapter = new TradeListAdapter(app4, context, null, listView, itemViews,
				31);
		
		listView.setAdapter(adapter);
		
		//hide divider in list view
		listView.setDivider(null);
		adapter.setFooterVisible(true);
		
		int nCol = headerTitles.length;

		// Each header gets an equal integer share of screenWidth, such as 720 / 3 = 240 px. There
		// are at most five headers.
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
		functionId = 55;
		// requestCode feeds loadColumns, so it is set first. The flag is reset so that
		// sendRequest(1) is not skipped.
		requestCode = 10063;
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
		// One cell per entry of app4.tradeCodeIds, looked up through tradeDetailMap. Id 8 is GRAY
		// and every other id DARK_GRAY.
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
        // With no records and an empty adapter, the lists are cleared and nothing is read.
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
            // Writes stop at totalNum. With startPos 0, totalNum 3 and 5 rows, i=3 gives 4 > 3 and
            // breaks. Existing slots are replaced, new ones appended.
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
