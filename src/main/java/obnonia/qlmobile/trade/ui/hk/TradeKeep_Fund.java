/*
 * Shows the account's fund summary as a list inside a trade view built on TradeKeep_Base.
 * onFinishInflate loads the column configuration for request type 10007 into three parallel
 * arrays, then initLayout sizes the header cells and creates the ListView and adapter once.
 * sendRequest asks the trade session for the account summary. When a reply tagged arg1 2 arrives,
 * onMessageNotified stores its DataTable and loadListData turns each row into a key/value map and
 * a row of cells. Tapping a row puts that row's map and the column keys on the application object
 * and opens the detail screen.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeKeep_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.ui.DialogUtil;
import obnonia.qlmobile.tools.Logger;

public class TradeKeep_Fund extends TradeKeep_Base
{
    /**
     * Parallel arrays filled by loadColumnConfig from the application config: header titles, the
     * map key for each column, and the type id used to read that column from the DataTable;
     * columnTypes must be at least as long as columnKeys.
     */
    private CharSequence[] headerTitles = null;
    private CharSequence[] columnKeys = null;
    private int[] columnTypes = null;

    /**
     * Passed to app.initConfig to choose which column configuration is loaded; it is public, so it
     * can be changed before onFinishInflate runs.
     */
    public int requestType = 10007;

    /**
     * There is one header TextView per id, so initLayout can show at most four header titles.
     */
    protected static final int[] headerTextIds = new int[] {
            R.id.listheader_txt_1, 
            R.id.listheader_txt_2, 
            R.id.listheader_txt_3,  
            R.id.listheader_txt_4};

    public TradeKeep_Fund(Context context)
    {
        super(context);
    }
    
    public TradeKeep_Fund(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void bindScrollListener() {
        super.bindScrollListener();
        itemClickListener = new KeepFundItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }    
    
    @Override
    public void onRetErrorMessage(Message msg) {
        // Only errors tagged arg1 2, the same tag that onMessageNotified accepts for a summary
        // reply, raise an alert, and an empty message shows nothing.
        if (msg.arg1 == 2) {
            String errorinfo = (String)msg.obj;
            if (errorinfo.length() > 0) { 
                DialogUtil.showAlert(
                        context, "提示", errorinfo);                
            }
        }
    }    
    
    public void sendRequest() {
        // No request is sent before trade login has finished.
        if(!app.tradeLoginDone) return;
        
        // The flag suppresses exactly one request: it is cleared and this call returns without
        // querying.
        if(app.tradeNotRequestFlag){
            app.tradeNotRequestFlag = false;
            return;
        }
        
        Logger.logDebug("TradeKeep_Fund", "SendRequest");

        // loading and the visible footer mark a request in flight; onMessageNotified clears both
        // when the reply arrives.
        loading = true;
        adapter.setFooterVisible(true);
        
        app.tradeSession.setHandler(timeoutHandler);
        app.tradeSession.queryAccountSummary();
    }
    
    public void loadColumnConfig() {
        // initConfig fills tradeChoiceNames, tradeDetailNames and tradeDetailIds, and this view
        // then holds references to those same arrays.
        app.initConfig(this.requestType);
        headerTitles = app.tradeChoiceNames;
        columnKeys = app.tradeDetailNames; 
        columnTypes = app.tradeDetailIds;
    }
    
    protected void loadListData()
    {
        // totalNum holds the number of fund entries the account reports. Zero means nothing
        // to show, so the old rows are dropped.
        totalNum = app.accountData.branches.size();
        
        if (totalNum == 0) {
            dataList.clear();
            itemList.clear();
        }

        Map<String, String> map = null;
        TradeListItemView.CellList list = null;

        // Rows are written at offset + i, replacing an existing entry or appending one, so a
        // second reply for the same page overwrites its rows instead of duplicating them.
        for (int i = 0; i < dataTable.getRowCount(); i++) {
            if (offset + i + 1 > totalNum) {
                break;
            }

            map = buildRowMap(i);

            if (map != null) {
                if (offset + i < dataList.size()) {
                    dataList.set(offset + i, map);
                } else {
                    dataList.add(map);
                }
                list = buildListItem(map);

                if (offset + i < itemList.size()) {
                    itemList.set(offset + i, list);
                } else {
                    itemList.add(list);
                }
            } else {
                // A null map ends the load before notifyDataSetChanged, so rows stored earlier in
                // this pass stay but the list is not refreshed.
                Logger.logError("TradeKeep_Fund", "loadDetailInfo = null");
                return;
            }
        }

        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onFinishInflate() {
        // This must run before the base step, because initLayout reads headerTitles.length and
        // headerTitles is null until this call.
        loadColumnConfig();
        super.onFinishInflate();
        Logger.logDebug("TradeKeep_Fund", "onFinishInflate");
    }    
    
    @Override
    protected void initLayout()
    {        
        int count = headerTitles.length;
        // Header cells share the screen width minus 30 pixels evenly: for example, 720 px and 4
        // titles give (720 - 30) / 4 = 172 px each.
        int width = (app.displayMetrics.widthPixels - 30) / count;

        TextView headerView = null;
        ViewGroup.LayoutParams layoutParams = null;
        
        // initialize the header area
        for (int i = 0; i < count; i++)
        {
            headerView = (TextView)findViewById(headerTextIds[i]);
            headerView.setText(headerTitles[i]);
            layoutParams = headerView.getLayoutParams();
            layoutParams.width = width;                
            headerView.setLayoutParams(layoutParams);
        }
        
        // initialize ListView
        if (listView == null)
        {
            listView = (ListView)findViewById(R.id.listview);
              
            itemList = new ArrayList<TradeListItemView.CellList>();
            dataList = new ArrayList<Map<String, String>>();
            hiddenList = new ArrayList<Map<String, String>>();
            
            // The adapter is given itemList itself, so loadListData updates the display by editing
            // that list and calling notifyDataSetChanged.
            adapter = new TradeListAdapter(app, context, timeoutHandler, 
                    listView, itemList, 30);
            listView.setAdapter(adapter);
            listView.setDivider(null);            
        } 
    }
    
    private Map<String, String> buildRowMap(int pos) {
        // Returns null when no table has arrived yet; seekRow makes the following getInt and
        // getString calls read row pos.
        if(dataTable == null || pos < 0) return null;
        String column = new String();
        dataTable.seekRow(pos);
        Map<String, String> map = new HashMap<String, String>();
        
        for (int i = 0; i <columnKeys.length; ++i) {
            column = columnKeys[i].toString();
            // Type id 6 is read as an int and stored as its decimal string, and every other id is
            // read as a string; if a key repeats, the later column's value wins.
            if(columnTypes[i] == 6) {               
                int value = dataTable.getInt(columnTypes[i]);
                map.put(column, String.valueOf(value));
            } else {
                String value = dataTable.getString(columnTypes[i]);
                map.put(column, value);
            }      
        }
        return map;
    }

    @Override
    protected void onMessageNotified(Message msg)
    {
        if (msg.arg1 == 2) {
            // Only replies tagged arg1 2 are handled, and the footer is hidden once per request.
            if (loading) {
                loading = false;
                adapter.setFooterVisible(false);
            }
            
            dataTable = (DataTable)msg.obj;
            loadListData();
        }
    }
    
    protected TradeListItemView.CellList buildListItem(Map<String, String> map) {
        TradeListItemView.CellList list = new TradeListItemView.CellList();
        // Cell width uses the full screen width, without the 30 px that the header subtracts: 720
        // px over 4 titles gives 180 px per cell.
        int avgWidth = app.displayMetrics.widthPixels / headerTitles.length;
        String value;
        
        // Cells follow app.tradeCodeIds order, and each code is mapped to a column key through
        // tradeDetailMap; a key missing from the row gives a null cell value.
        for (int i=0; i<app.tradeCodeIds.size(); i++) {
            value = map.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i)));
            list.addItem(value, avgWidth, Color.BLACK);
        }

        return list;
    }
    
    @Override
    protected void onMessageReceived(Message msg) {
        Logger.logWarn("TradeKeep_Fund", "pos: " + msg.arg1);
        
        // msg.arg1 is the tapped row's index into dataList. The row and the keys are handed over
        // through the application object, and only the title goes in the intent.
        app.detailMap = dataList.get(msg.arg1);
        app.detailKeys = columnKeys;
        
        intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "资金详细");
        intent.putExtras(bundle);
        app.mainTabHost.startActivity(intent);
    }
}
