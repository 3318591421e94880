/*
 * Activity that lists open funds for one fund company chosen from a spinner. onCreate inflates the
 * layout, takes its title from the "Title" extra, loads column settings, builds the views and
 * calls loadCompanies, which sends function 60 while the company list is empty. onUpdateData
 * handles both replies. A function 60 reply fills the spinner, selects the first company and calls
 * sendRequest, which sends function 59 for the selected code from startPos with pageSize. A
 * function 59 reply goes to onDataLoaded, which fills rows and itemViews through buildRow and
 * buildRowView. functionId tracks the request most recently sent.
 */
package obnonia.qlmobile.view.fund;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.DataTable;
import app.model.DisplayItem;
import trade.request.TradeRequests;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class Fund_Query_OFCode extends Fund_Query_Base {

    @Override
    protected void initViews() {
        super.initViews();
        // The list adapter draws itemViews; its footer stays hidden until a request is pending.
        adapter = new TradeListAdapter(app, this.context, null, listView, itemViews, 31);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        adapter.setFooterVisible(false);
        int widthNum = headerTitles.length;
        // Header cells split the screen width evenly, for example 480 pixels over 4 titles gives
        // 120 each; headerTitles must be non-empty.
        int cellWidth = app.screenWidth / widthNum;
        for(int i = 0; i < widthNum; i++) {
            TextView textView = (TextView)findViewById(headerIds[i]);
            textView.setText(headerTitles[i]);
            android.view.ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = cellWidth;
            textView.setLayoutParams(params);
        }

        // The search button row is hidden on this screen.
        searchBtnLayout.setVisibility(View.GONE);
        companySpinner = (Spinner)findViewById(R.id.jjgs_spinner);
        // companies and companyAdapter exist only when the layout has the spinner, and both
        // loadCompanies and onUpdateData rely on them.
        if(companySpinner != null) {
            companies = new ArrayList<DisplayItem>();
            companyAdapter = new ArrayAdapter<DisplayItem>(this.context, 17367048, companies);
            companyAdapter.setDropDownViewResource(17367049);
            companySpinner.setAdapter(companyAdapter);
            companySpinner.setPrompt("请选择基金公司：");
            companySpinner.setOnItemSelectedListener(new FundCodeSelectListener(this));
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Same fill rule as the other queries: rows go to startPos + i and stop at the total count.
     */
    @Override
    protected void onDataLoaded() {
        totalNum = app.queryTotalNum;
        int rowCount;
        Logger.logInfoTag("Fund_Query_OFCode", (new StringBuilder()).append("mTotalNum = ").append(totalNum).toString());
        // With a zero total and nothing shown, both lists are cleared and the adapter refreshed
        // without reading the response.
        if(totalNum == 0 && adapter.isEmpty()) {
            rows.clear();
            itemViews.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        rowCount = response.getRowCount();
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
            // Each view goes to the same index as its row map, so itemViews stays aligned with
            // rows.
            TradeListItemView.CellList view = buildRowView(rowData);
            if(startPos + i < itemViews.size())
                itemViews.set(startPos + i, view);
            else
                itemViews.add(view);
            i++;
        } while(true);
        adapter.notifyDataSetChanged();
    }

    public void loadCompanies() {
        // Companies are requested only while the list is empty; a filled list means an earlier
        // reply already loaded it.
        if(companies.size() > 0)
            return;
        // Shows progress, marks the pending request as function 60 and points replies at
        // responseHandler before sending.
        showProgress();
        functionId = 60;
        app.setTradeHandler(responseHandler);
        TradeRequests.sendRequest60(app.tradeSession, app.accountData, "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = LayoutInflater.from(this).inflate(R.layout.fund_query_ofcode, null);
        setContentView(parentView);
        TextView title = (TextView)findViewById(R.id.title);
        // getExtras() must be non-null; the starting intent has to carry a "Title" string.
        title.setText(getIntent().getExtras().getString("Title"));
        // app and both context fields are set here before initViews uses them.
        app = (QLMobile)getApplication();
        parentContext = context = this;
        functionId = 60;
        requestCode = 10066;
        loadColumns();
        initViews();
        initListeners();
        // The skip flag is cleared so it cannot suppress the first fund query, which onUpdateData
        // sends once companies arrive.
        app.tradeNotRequestFlag = false;
        startPos = 0;
        loadCompanies();
    }

    protected Map<String, String> buildRow(int rownum) {
        // Returns null when no reply table is held or the index is negative; onDataLoaded stops
        // filling on null.
        if(response == null || rownum < 0) {
            return null;
        }
        response.seekRow(rownum);
        Map<String, String> datamap = new HashMap<String, String>();
        int i = 0;
        do {
            if(i >= columnKeys.length) {
                break;
            }
            String key = columnKeys[i].toString();
            // Fields 49 and 25 are read as integers and turned into text, and all others as
            // strings, keyed by columnKeys[i].
            String value = columnTypes[i] != 49 && columnTypes[i] != 25 ? response.getString(columnTypes[i]) : String.valueOf(response.getInt(columnTypes[i]));
            datamap.put(key, value);
            i++;
        } while(true);
        return datamap;
    }

    @Override
    public void sendRequest(int mode) {
        if(app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }
        // An empty company code stops the query with a prompt dialog.
        if(selectedCode != null && selectedCode.length() == 0) {
            ToastHelper.showDialog(parentContext, "请选择基金公司！");
            return;
        }
        Logger.logDebug("Fund_Query_OFCode", "SendRequest");
        // Mode 0 keeps the loaded rows and startPos so the next page follows them; any other mode
        // clears the lists and restarts at position 0.
        if(mode != 0) {
            rows.clear();
            itemViews.clear();
            startPos = 0;
        }
        requesting = true;
        adapter.setFooterVisible(true);
        // functionId is set to 59 before sending so it matches the pending request.
        functionId = 59;
        app.setTradeHandler(responseHandler);
        TradeRequests.sendRequest59(app.tradeSession, app.accountData, "", selectedCode, "", startPos, pageSize);
    }

    protected TradeListItemView.CellList buildRowView(Map<String, String> datas) {
        TradeListItemView.CellList cells = new TradeListItemView.CellList();
        int width = app.screenWidth / headerTitles.length;
        for(int i = 0; i < app.tradeCodeIds.size(); i++) {
            String key = app.tradeDetailMap.get(app.tradeCodeIds.get(i));
            // Code 8 is drawn gray and every other column dark gray; width is the screen width
            // split by header count.
            if(app.tradeCodeIds.get(i).intValue() == 8)
                cells.addItem(datas.get(key), width, TradeColors.GRAY);
            else
                cells.addItem(datas.get(key), width, TradeColors.DARK_GRAY);
        }

        return cells;
    }

    @Override
    public void onUpdateData(Message msg) {
        Logger.logDebug("Fund_Query_OFCode", "proc_MSG_UPDATE_DATA");
        // For both reply kinds, requesting is cleared and the table is stored before branching on
        // the function id in arg1.
        setRequesting(false);
        response = (DataTable)msg.obj;
        switch(msg.arg1) {
        case 59:
            onDataLoaded();
            return;
        case 60:
            // The list is rebuilt from scratch: field 30 becomes each item's name, which is later
            // used as the company code, and field 31 its label.
            companies.clear();
            int rowCount = response.getRowCount();
            for(int i = 0; i < rowCount; i++) {
                response.seekRow(i);
                DisplayItem item = new DisplayItem();
                item.name = response.getString(30);
                item.label = response.getString(31);
                companies.add(item);
            }

            // With at least one company, the first is selected and its name becomes selectedCode;
            // with none, selectedCode keeps its previous value.
            if(rowCount > 0) {
                companySpinner.setSelection(0);
                selectedCode = companies.get(0).name;
            }
            companyAdapter.notifyDataSetChanged();
            // A fresh query in mode 1 follows, so the fund list matches the company just selected.
            sendRequest(1);
            return;
        default:
            return;
        }
    }

    /**
     * Companies shown in the spinner; package-visible.
     */
    ArrayList<DisplayItem> companies;
    private ArrayAdapter<DisplayItem> companyAdapter;
    private Spinner companySpinner;
    /**
     * Code of the chosen company, package-visible; an empty value blocks sendRequest.
     */
    String selectedCode;
}
