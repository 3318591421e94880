/*
 * Shows the account's stock holdings page by page and then requests quotes for the listed codes.
 * loadColumnConfig loads the config for request type 10006, and sendRequest queries holdings from
 * offset for pageSize rows. A reply tagged arg1 10 reaches onMessageNotified, which stores the
 * DataTable and calls loadListData. For each row within the reported total, loadListData stores a
 * map of the configured columns in dataList, a map of three fixed columns in hiddenList and a cell
 * row in itemList, each at index offset + i. It then collects a StockItem per row and sends them
 * through RequestSender.sendRequest36Log on app.hqNet.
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
import app.model.StockItem;
import trade.request.AccountData;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeKeep_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.ui.DialogUtil;
import obnonia.qlmobile.tools.Logger;

public class TradeKeep_Stock extends TradeKeep_Base
{
    /**
     * Parallel arrays from the application config: header titles, column keys, and the type id
     * used to read each key from the DataTable.
     */
    private CharSequence[] headerTitleValues = null;
    private CharSequence[] columnKeys = null;
    private int[] extendColumnTypes = null;
        
    public int requestType = 10006;
    
    /**
     * Fixed columns that buildExtendMap reads into hiddenList, with names and type ids matched by
     * position.
     */
    private final static CharSequence[] headerTitles = {"买卖类别", "交易盘别", "交易市场"};
    private final static int[] columnTypes = {20, 60, 7};

    protected static final int[] headerTextIds = new int[] {
            R.id.listheader_txt_1, 
            R.id.listheader_txt_2, 
            R.id.listheader_txt_3,  
            R.id.listheader_txt_4};
    
    public TradeKeep_Stock(Context context)
    {
        super(context);      
    }    
    
    public TradeKeep_Stock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void bindScrollListener() {
        super.bindScrollListener();
        itemClickListener = new KeepStockItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }    
    
    @Override
    public void onRetErrorMessage(Message msg) {
        // Errors tagged arg1 10, the same tag as a holdings reply, are shown as an alert unless
        // the message is empty.
        if (msg.arg1 == 10) {
            String errorinfo = (String)msg.obj;
            if (errorinfo.length() > 0) { 
                DialogUtil.showAlert(
                        context, "提示", errorinfo);                
            }
        }
    }    
    
    public void sendRequest() {
        if(!app.tradeLoginDone) return;
        
        // When set, the flag skips exactly this one request and is then cleared.
        if(app.tradeNotRequestFlag){
            app.tradeNotRequestFlag = false;
            return;
        }
        
        Logger.logDebug("TradeKeep_Stock", "SendRequest");

        loading = true;
        adapter.setFooterVisible(true);
        app.tradeSession.setHandler(timeoutHandler);
        // This is a paged query: offset and pageSize choose which part of the holdings comes back,
        // and loadListData stores each returned row at offset + i.
        app.tradeSession.queryHoldings(offset, pageSize);
    }
    
    public void loadColumnConfig() {
        app.initConfig(this.requestType);
        headerTitleValues = app.tradeChoiceNames;
        columnKeys = app.tradeDetailNames; 
        extendColumnTypes = app.tradeDetailIds;
    } 
    
    protected void loadListData()
    {
        // The total comes from app.queryTotalNum rather than from the row count, so the loop can
        // stop before the end of the table when the page runs past the total.
        totalNum = app.queryTotalNum;
        
        if (totalNum == 0) {
            dataList.clear();
            hiddenList.clear();
            itemList.clear();
        }
        
        StockItem[] stocks = null;
    
        TradeListItemView.CellList list = null;
        Map<String, String> map = null;
        Map<String, String> exmap = null;
        // One quote entry per returned row within the reported total.
        stocks = new StockItem[Math.max(0, Math.min(dataTable.getRowCount(), totalNum - offset))];
        
        for (int i = 0; i < dataTable.getRowCount(); i++)
        {
            // Stops at the reported total. With offset 20 and a total of 25, the sixth row (20 + 5
            // + 1 = 26) ends the row loop.
            if(offset + i + 1 > totalNum) {
                break;
            }
            
            // Reply row i is paired with app.accountData.stocks at i, not at offset + i. If that
            // list is shorter, the load stops without refreshing the adapter or requesting quotes.
            if (i>=app.accountData.stocks.size())
            {
                Logger.logError("TradeKeep_Stock", "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
                return;
            }
            
            map = buildRowMap(i);
            
            if (map != null)
            {               
                if(offset + i < dataList.size()) {
                    dataList.set(offset + i, map);
                }else{
                    dataList.add(map);
                }
            }
            else
            {
                Logger.logError("TradeKeep_Stock", "loadDetailInfo = null");
                return;
            }
            
            // The same row is read a second time, for the fixed hidden columns; buildExtendMap
            // seeks the row itself, so it does not depend on the cursor left by buildRowMap.
            exmap = buildExtendMap(i);
            
            if (exmap != null) {
                if(offset + i < hiddenList.size()) {
                    hiddenList.set(offset + i, exmap);
                } else {
                    hiddenList.add(exmap);
                }
            } else {
                Logger.logError("TradeKeep_Stock", "loadExtendInfo = null");
                return;
            }
            
            list = buildItem(map, app.accountData.stocks.get(i));
            if(offset + i < itemList.size()) {
                itemList.set(offset + i, list);
            }else{
                itemList.add(list);
            }
            
            stocks[i] = new StockItem();
            stocks[i].market = 0x03; //3
            // The code is read from the row map under the fixed key 证券代码, so it is null unless the
            // configured column keys include that name.
            stocks[i].code = map.get("证券代码");
        }
        
        adapter.notifyDataSetChanged();
        
        // eventHandler is installed on the app before the quote request is sent. The array length
        // is the count computed above: with offset 0, a total of 3 and 10 rows, it holds 3 items.
        app.setHqHandler(eventHandler);
        RequestSender.sendRequest36Log(app.hqNet, stocks, stocks.length);
        
    }
    
    @Override
    protected void onFinishInflate() {
        // Column config is loaded before the base step, because initLayout reads
        // headerTitleValues.length and that array is null until then.
        loadColumnConfig();
        super.onFinishInflate();
        Logger.logDebug("TradeKeep_Stock", "onFinishInflate");
    }

	@Override
	protected void initLayout() {
        int count = headerTitleValues.length;
        // Header width is the screen width minus 30, split evenly: 1080 px and 3 titles give 350
        // px each. There can be at most four titles, one per header id.
        int width = (app.displayMetrics.widthPixels - 30) / count;

        TextView headerView = null;
        ViewGroup.LayoutParams layoutParams = null;
        
        // initialize the header area
        for (int i = 0; i < count; i++)
        {
            headerView = (TextView)findViewById(headerTextIds[i]);
            headerView.setText(headerTitleValues[i]);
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
            
            adapter = new TradeListAdapter(app, context, timeoutHandler, 
                    listView, itemList, 30);
            listView.setAdapter(adapter);
            listView.setDivider(null);        
        } 		
	}

    private Map<String, String> buildRowMap(int pos) {
        if(dataTable == null || pos < 0) return null;
        String column = new String();
        // Returns null without a table; seekRow points the following reads at row pos.
        dataTable.seekRow(pos);
        Map<String, String> map = new HashMap<String, String>();
        
        for (int i = 0; i <columnKeys.length; ++i) {
            column = columnKeys[i].toString();
            // Type ids 21 and 22 are read as ints and stored as decimal strings, and the rest are
            // read as strings; extendColumnTypes must be at least as long as columnKeys.
            if(extendColumnTypes[i] == 21 || extendColumnTypes[i] == 22) {               
                int value = dataTable.getInt(extendColumnTypes[i]);
                map.put(column, String.valueOf(value));
            } else {
                String value = dataTable.getString(extendColumnTypes[i]);
                map.put(column, value);
            }      
        }
        return map;
    }
    
    protected Map<String, String> buildExtendMap(int pos) {
        if(dataTable == null || pos < 0) return null;
        String column = new String();
        dataTable.seekRow(pos);
        Map<String, String> map = new HashMap<String, String>();
        
        for (int i = 0; i < headerTitles.length; ++i) {
            column = headerTitles[i].toString();
            // With the fixed ids, 20 and 60 are stored as int strings and 7 as the table's string.
            if(columnTypes[i] == 20 || columnTypes[i] == 60) {               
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
        // Only holdings replies tagged arg1 10 are handled; the footer is hidden once per request.
        if (msg.arg1 == 10) {
            Logger.logInfo("------[146,10]  获取到查询数据---------");
            if (loading) {
                loading = false;
                adapter.setFooterVisible(false);
            }
            dataTable = (DataTable)msg.obj;
            loadListData();
        }
    }
    
    @Override
    protected TradeListItemView.CellList buildItem(Map<String, String> dataItem, AccountData.StockInfo info) {
        TradeListItemView.CellList items = new TradeListItemView.CellList();
        // Cells divide the full screen width by the title count, for example 1080 / 3 = 360 px,
        // which is 10 px wider than the header cells set in initLayout.
        int avgWidth = app.displayMetrics.widthPixels / headerTitleValues.length;
        String value;
        
        // Cells follow app.tradeCodeIds order, with each code mapped to a column key through
        // tradeDetailMap; a missing key gives a null cell.
        for (int i=0; i<app.tradeCodeIds.size(); i++)
        {
            value = dataItem.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i)));
            items.addItem(value, avgWidth, Color.BLACK);
        }
        return items;
    }
    
    @Override
    protected void onMessageReceived(Message msg) {
        Logger.logWarn("TradeKeep_Stock", "pos: " + msg.arg1);        
        
        // msg.arg1 indexes dataList. The row and the keys travel through the application object,
        // and only the title goes in the intent bundle.
        app.detailMap = dataList.get(msg.arg1);
        app.detailKeys = columnKeys;
        
        intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "股票详细");
        intent.putExtras(bundle);
        app.mainTabHost.startActivity(intent);
    }   
}
