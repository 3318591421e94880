/*
 * Queries historical fund entrusts between a start date and an end date and shows them as a list
 * under a sized header row. onCreate sets the function and request codes, loads the column
 * settings, builds the views and sends a fresh request. sendRequest sends function 56 with the
 * chosen dates and routes the reply to responseHandler. onDataLoaded uses buildRow to turn each
 * response row into a key-to-text map and buildRowView to turn it into a colored cell list. It
 * stores both at the same index in rows and itemViews for the adapter.
 */
package obnonia.qlmobile.view.fund;

import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import trade.request.TradeRequests;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class Fund_Query_HisEntrust extends Fund_Query_Base {

    @Override
    public void sendRequest(int mode) {
        if(app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }
        // Both dates must be non-empty; otherwise an error is logged and nothing is sent.
        if(startDate.length() == 0 || endDate.length() == 0) {
            Logger.logError("Fund_Query_HisEntrust", "SendRequest: Date is null!");
            return;
        }
        Logger.logDebug("Fund_Query_HisEntrust", "SendRequest");
        // Mode 0 keeps the loaded rows and startPos, so new data is merged after them; any other
        // mode empties both lists and restarts at position 0.
        if(mode != 0) {
            rows.clear();
            itemViews.clear();
            startPos = 0;
        }
        // The footer is shown while the request is pending, and the handler is set before sending
        // so the reply reaches this screen.
        requesting = true;
        adapter.setFooterVisible(true);
        app.setTradeHandler(responseHandler);
        TradeRequests.sendRequest56(app.tradeSession, app.accountData, "", "", "", "", startDate, endDate);
    }

    protected Map<String, String> buildRow(int rownum) {
        // Returns null when no response is held or the index is negative; onDataLoaded stops
        // filling on null.
        if(response == null || rownum < 0) {
            return null;
        }
        response.seekRow(rownum);
        Map<String, String> datamap = new HashMap<String, String>();
        int i = 0;
        do {
            // Produces one map entry per configured column: columnKeys[i] is the key and
            // columnTypes[i] is the field read from the current row.
            if(i >= columnKeys.length) {
                break;
            }
            String key = columnKeys[i].toString();
            String value = new String();
            // Fields 49 and 25 are read as integers and turned into text, and every other field is
            // read as a string; an integer field holding 300 becomes "300".
            value = columnTypes[i] != 49 && columnTypes[i] != 25 ? response.getString(columnTypes[i]) : String.valueOf(response.getInt(columnTypes[i]));
            datamap.put(key, value);
            i++;
        } while(true);
        return datamap;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter draws itemViews; its footer starts hidden and is shown only while a request
        // is pending.
        adapter = new TradeListAdapter(app, this.context, null, listView, itemViews, 31);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        adapter.setFooterVisible(false);
        int widthNum = headerTitles.length;
        // Each header cell gets an equal share of the screen width, for example 720 pixels over 5
        // titles gives 144 each; headerTitles must be non-empty and no longer than headerIds.
        int cellWidth = app.screenWidth / widthNum;
        for(int i = 0; i < widthNum; i++) {
            TextView textView = (TextView)findViewById(headerIds[i]);
            textView.setText(headerTitles[i]);
            android.view.ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = cellWidth;
            textView.setLayoutParams(params);
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        btnDateStart.setOnClickListener(dateStartListener);
        btnDateEnd.setOnClickListener(dateEndListener);
    }

    @Override
    protected void onDataLoaded() {
        // Rows are written at startPos + i, replacing a slot that already exists or appending.
        // Copying stops once the total count is reached. For example, with startPos 20, 10
        // returned rows and total 25, rows 20 to 24 are stored. The loop then stops at i = 5.
        totalNum = app.queryTotalNum;
        // With a zero total and an empty list, both lists are cleared and the adapter refreshed so
        // the list shows empty; the response is not read.
        if(totalNum == 0 && adapter.isEmpty()) {
            rows.clear();
            itemViews.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        int rowCount = response.getRowCount();
        int i = 0;
        do {
            if(i >= rowCount) {
                break;
            }
            if(startPos + i + 1 > totalNum) {
                break;
            }
            Map<String, String> rowData = buildRow(i);
            if(rowData == null) {
                break;
            }
            if(startPos + i < rows.size()) {
                rows.set(startPos + i, rowData);
            } else {
                rows.add(rowData);
            }
            // The view goes to the same index as its row map, which keeps itemViews aligned with
            // rows.
            TradeListItemView.CellList view = buildRowView(rowData);
            if(startPos + i < itemViews.size()) {
                itemViews.set(startPos + i, view);
            } else {
                itemViews.add(view);
            }
            i++;
        } while(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        functionId = 56;
        requestCode = 10064;
        loadColumns();
        initViews();
        initListeners();
        // The skip flag is cleared first so it cannot suppress this first request; mode 1 also
        // starts from empty lists.
        app.tradeNotRequestFlag = false;
        startPos = 0;
        sendRequest(1);
    }

    protected TradeListItemView.CellList buildRowView(Map<String, String> datas) {
        TradeListItemView.CellList cells = new TradeListItemView.CellList();
        // Cell width is the display width split evenly by header count; columns follow
        // app.tradeCodeIds in order, each looked up in the row map by its detail name.
        int width = app.displayMetrics.widthPixels / headerTitles.length;
        for(int i = 0; i < app.tradeCodeIds.size(); i++) {
            String key = app.tradeDetailMap.get(app.tradeCodeIds.get(i));
            // Code 8 is drawn gray and every other column dark gray; a key missing from the row
            // map gives null as the cell text.
            if(app.tradeCodeIds.get(i).intValue() == 8) {
                cells.addItem(datas.get(key), width, TradeColors.GRAY);
            } else {
                cells.addItem(datas.get(key), width, TradeColors.DARK_GRAY);
            }
        }

        return cells;
    }
}
