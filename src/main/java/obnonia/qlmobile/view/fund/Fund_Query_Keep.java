/*
 * Custom view that lists the account's fund holdings, coloring each row by the sign of its entrust
 * entry's change value. loadSharedData pulls header titles, column keys and column field ids from
 * the app for entrustType 10061. initLayout sizes the header cells and builds the list and adapter
 * once. onIndexChanged sends function 54 with timeoutHandler as the reply handler.
 * onMessageNotified takes the reply table, fills dataList and itemList through buildRow and
 * buildRowView, and then asks the app's fund keep screen to refresh. onMessageReceived opens the
 * detail screen for a row position.
 */
package obnonia.qlmobile.view.fund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeRequest;
import trade.request.TradeRequests;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeKeep_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class Fund_Query_Keep extends TradeKeep_Base {

    /**
     * Configuration id passed to app.initConfig; both constructors set it to 10061 before any
     * shared data is loaded.
     */
    public int entrustType;
    private CharSequence headerTitles[];
    CharSequence columnKeys[];
    private int columnTypes[];
    /**
     * The app's trade session, used as the request object; its handler is set just before each
     * send.
     */
    private TradeRequest requestPacket;
    /**
     * Header cell view ids; at most five header titles can be shown, one per id.
     */
    protected static final int headerIds[] = {
        R.id.listheader_txt_1, R.id.listheader_txt_2, R.id.listheader_txt_3, R.id.listheader_txt_4, R.id.listheader_txt_5
    };

    public Fund_Query_Keep(Context context) {
        super(context);
        entrustType = 10061;
        // app is read right after super(context), so the base constructor must already have set
        // it.
        requestPacket = (TradeRequest)app.tradeSession;
    }

    @Override
    protected void onFinishInflate() {
        // The shared arrays are loaded before the base inflate handling runs, so any use it makes
        // of the header titles or columns sees them filled.
        loadSharedData();
        super.onFinishInflate();
        Logger.logDebug("Fund_Query_Keep", "onFinishInflate");
    }

    @Override
    protected void bindScrollListener() {
        super.bindScrollListener();
        // Click and long-click listeners are bound after the base scroll listener; the click
        // listener is also kept in a field, while the long-click one is held only by the list.
        itemClickListener = new FundQueryKeepItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        FundQueryKeepItemLongClickListener longListener = new FundQueryKeepItemLongClickListener(this);
        listView.setOnItemLongClickListener(longListener);
    }

    public void loadSharedData() {
        // initConfig fills the app's choice names, detail names and ids for this type, and the
        // three fields here then refer to those app arrays.
        app.initConfig(entrustType);
        headerTitles = app.tradeChoiceNames;
        columnKeys = app.tradeDetailNames;
        columnTypes = app.tradeDetailIds;
    }

    /**
     * Same fill rule as the other fund queries, with one more limit. Row i is paired with
     * entrusts entry i, so copying stops when either the total count or the entrusts size runs
     * out.
     */
    protected void loadListData() {
        totalNum = app.queryTotalNum;
        // With a zero total and nothing shown, all three lists are emptied and the adapter
        // refreshed without reading the table.
        if(totalNum == 0 && adapter.isEmpty()) {
            dataList.clear();
            hiddenList.clear();
            itemList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        int rowCount = dataTable.getRowCount();
        int i = 0;
        do {
            if(i >= rowCount) {
                break;
            }
            if(offset + i + 1 > totalNum) {
                break;
            }
            if(i >= app.accountData.entrusts.size()) {
                Logger.logError("Fund_Query_Keep", "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
                break;
            }
            Map<String, String> rowData = buildRow(i);
            if(rowData == null) {
                Logger.logError("Fund_Query_Keep", "loadDetailInfo = null");
                break;
            }
            if(offset + i < dataList.size()) {
                dataList.set(offset + i, rowData);
            } else {
                dataList.add(rowData);
            }
            // The view takes its color from entrusts entry i rather than from the slot; with
            // offset 20 and i 3 it lands at slot 23 but uses entry 3.
            TradeListItemView.CellList view = buildRowView(rowData, app.accountData.entrusts.get(i));
            if(offset + i < itemList.size()) {
                itemList.set(offset + i, view);
            } else {
                itemList.add(view);
            }
            i++;
        } while(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initLayout() {
        // Header cells share the display width evenly, for example 1080 pixels over 4 titles gives
        // 270 each; this part runs on every call.
        int widthNum = headerTitles.length;
        int cellWidth = app.displayMetrics.widthPixels / widthNum;
        for(int i = 0; i < widthNum; i++) {
            TextView textView = (TextView)findViewById(headerIds[i]);
            textView.setText(headerTitles[i]);
            android.view.ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = cellWidth;
            textView.setLayoutParams(params);
        }

        // The list, its three backing lists and the adapter are created only on the first call;
        // later calls only resize the header.
        if(listView != null) {
            return;
        } else {
            listView = (ListView)findViewById(R.id.listview);
            itemList = new ArrayList<>();
            dataList = new ArrayList<>();
            hiddenList = new ArrayList<>();
            // The adapter draws itemList and is given timeoutHandler.
            adapter = new TradeListAdapter(app, context, timeoutHandler, listView, itemList, 31);
            listView.setAdapter(adapter);
            listView.setDivider(null);
            return;
        }
    }

    public Fund_Query_Keep(Context context, AttributeSet attrs) {
        super(context, attrs);
        entrustType = 10061;
        requestPacket = (TradeRequest)app.tradeSession;
    }

    private Map<String, String> buildRow(int rownum) {
        // Returns null when no table has been received or the index is negative; loadListData
        // stops on null.
        if(dataTable == null || rownum < 0) {
            return null;
        }
        dataTable.seekRow(rownum);
        Map<String, String> datamap = new HashMap<String, String>();
        int i = 0;
        do {
            if(i >= columnKeys.length) {
                break;
            }
            String key = columnKeys[i].toString();
            String value = new String();
            // Fields 21 and 22 are read as integers and turned into text, and the rest as strings,
            // each keyed by the matching columnKeys entry.
            value = columnTypes[i] != 21 && columnTypes[i] != 22 ? dataTable.getString(columnTypes[i]) : String.valueOf(dataTable.getInt(columnTypes[i]));
            datamap.put(key, value);
            i++;
        } while(true);
        return datamap;
    }

    protected TradeListItemView.CellList buildRowView(Map<String, String> datas, AccountData.EntrustItem item) {
        TradeListItemView.CellList cells = new TradeListItemView.CellList();
        // The change value picks one color for the whole row: below zero is green, above zero is
        // red, and zero stays black; for example "-0.35" gives green.
        float deltaRate = Utils.parseFloat(item.extraF);
        int color = Color.BLACK;
        if(deltaRate < 0.0F)
            color = TradeColors.GREEN;
        else
        if(deltaRate > 0.0F)
            color = TradeColors.RED;
        // Width is the screen width split by header count; cells follow app.tradeCodeIds, each
        // text looked up in the row map by its detail name.
        int width = app.screenWidth / headerTitles.length;
        for(int i = 0; i < app.tradeCodeIds.size(); i++) {
            String key = app.tradeDetailMap.get(app.tradeCodeIds.get(i));
            cells.addItem(datas.get(key), width, color);
        }

        return cells;
    }

    @Override
    public void onMessageNotified(Message msg) {
        // Only arg1 54 carries holdings data. After loading, the fund view beside it is refreshed.
        if(msg.arg1 == 54) {
            setLoading(false);
            dataTable = (DataTable)msg.obj;
            loadListData();
            Logger.logInfoTag("Fund_Query_Keep", "fund SendRequest");
            // This refresh follows each holdings reply, so the fund view reloads whenever this
            // list does.
            app.fundKeepActivity.shFundKeep.sendRequest(1);
        }
    }

    @Override
    public void onIndexChanged(int newIdx) {
        // No request is sent before trade login has finished; a set skip flag is cleared and this
        // one call sends nothing.
        if(!app.tradeLoginDone) {
            return;
        }
        if(app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug("Fund_Query_Keep", "SendRequest");
        loading = true;
        adapter.setFooterVisible(true);
        // Index 0 keeps the loaded rows so the reply merges at offset; any other index empties the
        // data and view lists and restarts at offset 0.
        if(newIdx != 0) {
            dataList.clear();
            itemList.clear();
            offset = 0;
        }
        // The handler is set on the session before sending so the reply arrives at timeoutHandler.
        requestPacket.setHandler(timeoutHandler);
        TradeRequests.sendRequest54(requestPacket, app.accountData, "", "", "", 0);
    }

    @Override
    public void onMessageReceived(Message msg) {
        Logger.logWarn("Fund_Query_Keep", (new StringBuilder()).append("pos: ").append(msg.arg1).toString());
        // msg.arg1 is the clicked row position and must be below dataList.size(). The detail screen
        // reads the row and keys from app before it starts.
        app.detailMap = dataList.get(msg.arg1);
        app.detailKeys = columnKeys;
        // The intent is kept in a field and started from the main tab host, with the screen title
        // passed in the "Title" extra.
        intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "持仓详细");
        intent.putExtras(bundle);
        app.mainTabHost.startActivity(intent);
    }
}
