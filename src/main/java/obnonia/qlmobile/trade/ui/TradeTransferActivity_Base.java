/*
 * Runs the bank-to-securities transfer screens, the balance query and the fund-account transfer
 * and collection screens, plus two record lists. The screen shown depends on the function_id
 * extra. onCreate maps that id to a tradeMode and a layout, then loads the function's column
 * config into the shared app object. It builds listeners, binds views and the list header, sends
 * the first query, and finally sets up the spinners. Requests go through app.tradeSession with
 * this activity's handler, and the procMsg methods turn the replies into dialogs, field updates or
 * list rows. The shared state is responseData, the parallel listData/listItems lists with
 * startPos, the loading flag and the single progressDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.DialogUtil;
import trade.core.config.FunctionInfo;
import app.model.DataTable;
import trade.request.AccountData.BankAccountItem;
import trade.request.AccountData.BankInfo;

/**
 * The listener and handler objects are all built with this activity as their argument, and nearly
 * all of its state sits in public or protected fields that those same-package classes can reach.
 */
public class TradeTransferActivity_Base extends Activity {


    /**
     * Set in onCreate from getApplication(). It carries the function config, the account data, the
     * trade session and the flags shared with other screens.
     */
    protected QLMobile app;
    protected Context context;
    /**
     * onCreate reads this from the "function_id" extra. The values 300 to 305 decide both the
     * layout and the value of tradeMode.
     */
    protected int functionId = 0;
    protected int tradeType;
    /**
     * onCreate overwrites this for the ids 300 to 305. Modes 2, 3, 4 and 6 change the labels in
     * findViews(), the password rows in applyBankInfo(BankInfo) and the branch that checkInput()
     * takes.
     */
    public int tradeMode = 5; //交易模式
    /**
     * Filled by loadFunctionInfo(). Its head supplies funcSub and the titles, and its unitIds and
     * idTitles drive buildListItem(Map).
     */
    FunctionInfo tradeConfig;
    protected HVListView listView;
    protected Button backButton;
    protected TextView titleView;
    protected Button queryButton;
    public Button resetButton;
    public Button commitButton;
    public Button trackButton;
    public Spinner bankSpinner;//银行列表
    public Spinner outSpinner;
    public Spinner inSpinner;
    public Spinner moneySpinner;//币种列表
    public Spinner sfcgMoneySpinner;
    public ArrayAdapter<String> bankAdapter; //银行列表数据适配器
    public ArrayAdapter<String> moneyAdapter; //币种列表数据适配器
    public ArrayAdapter<String> outAdapter;
    public ArrayAdapter<String> inAdapter;
    public ArrayAdapter<String> sfcgMoneyAdapter;
    protected View.OnClickListener backClickListener;
    protected View.OnClickListener queryClickListener;
    public View.OnClickListener resetClickListener;
    public View.OnClickListener commitClickListener;
    public View.OnClickListener trackClickListener;
    protected TradeListAdapter listAdapter;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AbsListView.OnScrollListener scrollListener;
    public AdapterView.OnItemSelectedListener bankItemSelectedListener;
    public AdapterView.OnItemSelectedListener moneyItemSelectedListener;
    public AdapterView.OnItemSelectedListener outItemSelectedListener;
    public AdapterView.OnItemSelectedListener inItemSelectedListener;
    public AdapterView.OnItemSelectedListener sfcgMoneyItemSelectedListener;
    public EditText moneyEditText;
    public EditText bankPasswordEdit;
    public EditText moneyPasswordEdit;
    public EditText sfcgMoneyEdit;
    public EditText sfcgPasswordEdit;
    /**
     * listItems holds the display cells and listData holds the raw row maps. Both are written at
     * the same index, so position p in the list refers to the same record in each.
     */
    protected ArrayList<TradeListItemView.CellList> listItems;
    protected ArrayList<Map<String, String>> listData;
    protected Dialog progressDialog;
    protected int firstVisiblePos = 0;
    protected int loadedCount = 0;
    /**
     * Copied from app.queryTotalNum in loadListData(), where it caps how many returned rows are
     * stored.
     */
    protected int totalNum; //请求返回的总条数
    /**
     * Set when a list query goes out and cleared by setWaiting(false). sendQueryFundRequest(int)
     * uses it so the footer is only switched on when no query is already loading.
     */
    protected boolean loading;
    protected int pageSize = 50;

    /**
     * The list index where the next batch of responseData rows is written. A restart request
     * resets it to 0.
     */
    protected int startPos = 0;
    protected int visibleCount = 0;
    /**
     * Each reply replaces this with the DataTable carried in msg.obj. getRowData(int) and the
     * reply branches read from it.
     */
    protected DataTable responseData = new DataTable(); // 实际查询回来的数据
    /**
     * Set by updateSelectedBank() to the first BankInfo whose name and currency match the
     * spinners. sendRequest(int) reads its code, shortName and bankType for functions 300 to 302.
     */
    public BankInfo selectedTransferInfo; //选择的银行和币种代码
    public int bankIndex;
    public ArrayList<String> bankNames = new ArrayList<String>();
    public ArrayList<String> moneyNames = new ArrayList<String>();
    public ArrayList<String> outAccounts = new ArrayList<String>();
    public ArrayList<String> inAccounts = new ArrayList<String>();
    public ArrayList<String> sfcgMoneyNames = new ArrayList<String>();
    /**
     * Position into moneyNames that updateSelectedBank() reads. outIndex and inIndex likewise pick
     * the labels that sendRequest(int) parses for function 304.
     */
    public int moneyIndex;
    public int outIndex;
    public int inIndex;
    public int sfcgMoneyIndex;


    /**
     * Passed to app.tradeSession.setHandler before each request and to the list adapter, so
     * session replies and list events arrive as messages for this activity.
     */
    protected Handler handler = new TransferHandler(this);

    /**
     * These three arrays are set together in loadFunctionInfo(). getRowData(int) pairs
     * fieldKeys[i] with column fieldTypes[i] at the same index, and initListHeader() uses
     * headerTitles for the column captions.
     */
    public CharSequence[] headerTitles;
    public CharSequence[] fieldKeys;
    public int[] fieldTypes;

    /**
     * Extracts the account code from a label built in initSpinners(), which has the form "出:" plus
     * an optional "*" plus the code plus "(name)". For "出:*1001(X)", the ':' is at 1, so n becomes
     * 2; the '*' moves n to 3, and substring(3, 7) gives "1001". Without the star, "出:1001(X)"
     * gives substring(2, 6), also "1001". A label with no "(" makes substring throw.
     */
    protected String getFundAccountFromSpinner(String label) {
        Logger.logDebug("TradeTransferActivity_Base", "getZJZHFromSpinner--->str = " + label);
        // If the label has no ':', indexOf gives -1, so n becomes 0 and parsing starts at the
        // first character.
        int n = label.indexOf(":");
        n++;
        // The star marks the default account in initSpinners() and is not part of the code, so it
        // is skipped to keep the result comparable with BankAccountItem.accountId.
        if (label.charAt(n) == '*') {
            n++;
        }
        String ret = label.substring(n,label.indexOf("("));
        Logger.logDebug("TradeTransferActivity_Base", "getZJZHFromSpinner--->ret = " + ret);
        return ret;
    }

    /**
     * Loads the FunctionInfo for functionId and copies its titles, keys, ids and groups into the
     * app fields. Code that reads app afterwards therefore sees the current function's columns.
     * sendQueryFundRequest(int) calls this again before every query.
     */
    protected void loadFunctionInfo() {
        tradeConfig = app.tradeConfig.loadFunction(functionId);
        headerTitles = tradeConfig.unitNames;
        fieldKeys = tradeConfig.customNames;
        fieldTypes = tradeConfig.customIds;
        app.tradeChoiceNames = headerTitles;
        app.tradeDetailNames = fieldKeys;
        app.tradeDetailIds = fieldTypes;
        app.tradeDetailMap = tradeConfig.idTitles;
        app.tradeCodeGroups = tradeConfig.unitIdGroups;

    }

    /**
     * Binds views only while they are still null, so repeated calls do not look up views or attach
     * listeners twice. The listeners must already exist, which is why createListeners() runs first.
     */
    protected void findViews() {
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.title);
        }

        if (backButton == null) {
            backButton = (Button) findViewById(R.id.btn_back);
            backButton.setOnClickListener(backClickListener);
        }

        if (queryButton == null) {
            queryButton = (Button) findViewById(R.id.btn_query);
            queryButton.setOnClickListener(queryClickListener);
        }

        // The three edit fields are looked up together, and only when all of them are still null.
        if ((moneyEditText == null) && (bankPasswordEdit == null) && (moneyPasswordEdit == null)) {
            moneyEditText = (EditText) findViewById(R.id.edit_money);
            bankPasswordEdit = (EditText) findViewById(R.id.edit_bank_password);
            moneyPasswordEdit = (EditText) findViewById(R.id.edit_money_password);
        }

        // findViewById returns null when the current layout has no such id. The layouts for
        // functions 303 and 305 are different, so each button is null-checked before a listener is
        // attached.
        if ((commitButton == null) && (resetButton == null)) {
            commitButton = (Button) findViewById(R.id.button_commit);
            if (commitButton != null) {
                commitButton.setOnClickListener(commitClickListener);
                TextView amountLabel = (TextView)findViewById(R.id.txt_3);
                // tradeMode picks the button background, the button text and the caption of the
                // amount row (txt_3). Any mode other than 2, 3, 4 or 6 keeps the layout's
                // defaults.
                if (tradeMode == 2) {
                    commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
                    commitButton.setText("确  定");
                    amountLabel.setText("转入金额");
                }
                else if (tradeMode == 3) {
                    commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
                    commitButton.setText("确  定");
                    amountLabel.setText("转出金额");
                }
                else if (tradeMode == 4) {
                    commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
                    commitButton.setText("查  询");
                    amountLabel.setText("资金余额");
                    // In mode 4 the amount field only displays the balance, which
                    // procMsgUpdateData writes there for reply 43, so it is made non-editable and
                    // non-focusable.
                    moneyEditText.setEnabled(false);
                    moneyEditText.setFocusable(false);
                    moneyEditText.setFocusableInTouchMode(false);
                    View check_table = findViewById(R.id.table_row_money);
                    check_table.setVisibility(View.GONE);
                }
                else if (tradeMode == 6) {
                    commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
                    commitButton.setText("确  定");
                    amountLabel.setText("转出金额");
                }
            }

            resetButton = (Button) findViewById(R.id.button_reset);

            if (resetButton != null) {
                resetButton.setOnClickListener(resetClickListener);
            }

            trackButton = (Button) findViewById(R.id.button_guiji);

            if (trackButton != null) {
                trackButton.setOnClickListener(trackClickListener);
            }
        }


        // The adapter is built around listItems. Later changes to that list show up once
        // notifyDataSetChanged() is called. The footer starts visible because onCreate sends the
        // first query right after this.
        if (listView == null) {
            listView = (HVListView) findViewById(R.id.listview);
            listItems = new ArrayList<TradeListItemView.CellList>();
            listData = new ArrayList <Map<String, String>>();
            listAdapter = new TradeListAdapter(app, context, handler, listView, listItems, 32);
            listView.setAdapter(listAdapter);
            listAdapter.setFooterVisible(true);
            listView.setOnScrollListener(scrollListener);
        }

        if (sfcgMoneyEdit == null && sfcgPasswordEdit == null){
                sfcgMoneyEdit = (EditText) findViewById(R.id.edit_sfcg_money);
                sfcgPasswordEdit = (EditText) findViewById(R.id.edit_sfcg_money_password);
        }



    }

    protected void createListeners() {
        backClickListener =new TransferCloseClickListener(this);
        queryClickListener = new TransferSubmitClickListener(this);
        scrollListener = new TradeTransferScrollListener(this);
        itemClickListener =new TradeTransferItemClickListener(this);
        commitClickListener = new TradeTransferSubmitClickListener(this);
        resetClickListener = new TradeTransferClickListener(this);
        trackClickListener = new FundCollectClickListener(this);
    }

    /**
     * Rebuilds the header row from the same item layout the list rows use. The first title goes
     * into the fixed item1 column and the rest go into the horizontally scrolling head.
     */
    protected void initListHeader() {
        LinearLayout heads = (LinearLayout)findViewById(R.id.listHeader);
        heads.removeAllViews();
        LinearLayout list = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
        LinearLayout item1 = (LinearLayout)list.findViewById(R.id.item1);
        LinearLayout head = (LinearLayout)list.findViewById(R.id.head);

        list.setVerticalGravity(Gravity.CENTER);
        item1.setVerticalGravity(Gravity.CENTER);
        head.setVerticalGravity(Gravity.CENTER);

        ViewGroup.LayoutParams params = item1.getLayoutParams();
        params.width = DensityUtil.dipToPx(context, 100);
        item1.removeAllViews();
        item1.setLayoutParams(params);
        item1.setPadding(0, 0, 0, 0);

        params = head.getLayoutParams();
        // The head holds every title except the first, at 100 dp each. For 5 titles the width is 5
        // * 100 - 100 = 400 dp, which dipToPx then converts to pixels.
        params.width = headerTitles.length * 100 - 100;
        params.width = DensityUtil.dipToPx(context, params.width);
        head.setLayoutParams(params);

        LinearLayout.LayoutParams headParams;
        TextView headView;

        if(headerTitles != null){
            headView = new TextView(context);
            headParams =new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100),
                    LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            headView.setGravity(Gravity.CENTER);
            // A title of eight or more characters is drawn at size 12 and a shorter one at size
            // 14.
            if(headerTitles[0].length() >= 8){
                headView.setTextSize(12);
            }
            else{
                headView.setTextSize(14);
            }

            headView.setText(headerTitles[0]);
            item1.addView(headView,headParams);

            for(int i = 1; i < headerTitles.length; i++){
                headView = new TextView(context);
                headView.setGravity(Gravity.CENTER);
                headParams =new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT, 17);
                if(headerTitles[i].length() >= 8){
                    headView.setTextSize(12);
                }
                else{
                    headView.setTextSize(14);
                }


                headView.setText(headerTitles[i]);
                head.addView(headView, headParams);
            }


        } else {
            Logger.logError("TradeTransferActivity_Base", "heads==null!");
        }
        heads.addView(list);
        // By this point params holds head's layout params, so setWidth gets the pixel width of the
        // scrolling columns and not the width of the first column.
        listView.mListHead = head;
        listView.setWidth(params.width);
    }

    /**
     * Modes 2, 3 and 4 show the yzzz panel and hide the sfcg and guiji panels. Mode 6 does the
     * reverse. Any other mode leaves the layout's visibility as it is.
     */
    protected void showPanelForMode() {
        View yzzzLayout = findViewById(R.id.layout_tab_yzzz);
        View sfcgLayout = findViewById(R.id.layout_tab_sfcg);
        View guijiLayout = findViewById(R.id.layout_guiji);

        if ((tradeMode == 2) ||
                (tradeMode == 3) ||
                (tradeMode == 4)) {
            yzzzLayout.setVisibility(View.VISIBLE);
            sfcgLayout.setVisibility(View.GONE);
            guijiLayout.setVisibility(View.GONE);
        }
        else if (tradeMode == 6) {
            yzzzLayout.setVisibility(View.GONE);
            sfcgLayout.setVisibility(View.VISIBLE);
            guijiLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bank list is rebuilt from the keys of app.accountData.bankNamesByCode, in that map's
     * iteration order. The ArrayAdapter is constructed over bankNames itself.
     */
    public void initSpinners() {
        bankSpinner = (Spinner)findViewById(R.id.spinner_bank);
        if (bankSpinner != null) {
            bankNames.clear();

            for (Map.Entry<String, ArrayList<String>> entry : app.accountData.bankNamesByCode.entrySet()) {
                String key = entry.getKey();
                bankNames.add(key);
            }


            bankAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, bankNames);
            bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            bankSpinner.setAdapter(bankAdapter);
            // The listener is attached before setSelection(0), so the first bank's selection can
            // reach bankItemSelectedListener.
            bankSpinner.setOnItemSelectedListener(bankItemSelectedListener);
            bankSpinner.setSelection(0);

        }

        // moneySpinner, inSpinner and sfcgMoneySpinner are only bound in this method; none of them
        // gets an adapter here.
        moneySpinner = (Spinner)findViewById(R.id.spinner_money);

        outSpinner = (Spinner)findViewById(R.id.spinner_sfcg_out);

        if (outSpinner != null){
            outAccounts.clear();

            String account = new String();

            // The label format built here is what getFundAccountFromSpinner(String) parses. The
            // default account is marked with "*".
            for(BankAccountItem bai:app.accountData.bankAccountItems) {
                // Suppose selectedBankNo is "1001": item 1001 named X gets the label "出:*1001(X)",
                // and any other item gets a label without the star.
                if (bai.accountId.equals(app.accountData.selectedBankNo)) {
                    account = "出:*" + bai.accountId + "(" + bai.name + ")";
                } else {
                    account = "出:" + bai.accountId + "(" + bai.name + ")";
                }
                outAccounts.add(account);
            }

            outAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, outAccounts);
            outAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            outSpinner.setAdapter(outAdapter);
            outSpinner.setOnItemSelectedListener(outItemSelectedListener);

            // The count check keeps setSelection(0) away from a spinner that has no account items.
            if (outSpinner.getCount() > 0) {
                outSpinner.setSelection(0);
            }
        }

        inSpinner = (Spinner) findViewById(R.id.spinner_sfcg_in);

        sfcgMoneySpinner = (Spinner) findViewById(R.id.spinner_sfcg_money);
    }

    /**
     * Each spinner listener receives this activity. initSpinners() needs these objects to exist
     * before it attaches them.
     */
    public void createSpinnerListeners() {
        moneyItemSelectedListener = new TransferBaseItemSelectedListener(this);
        bankItemSelectedListener = new TradeTransferBankSelectListener(this);
        sfcgMoneyItemSelectedListener = new TradeTransferMoneySelectListener(this);
        inItemSelectedListener = new TransferSpinnerListener(this);
        outItemSelectedListener = new TransferOutSelectListener(this);
    }

    /**
     * Merges responseData into listData and listItems starting at startPos. Existing positions are
     * overwritten and positions past the end are appended. Both lists are written at the same
     * index so they stay aligned. For startPos 50, totalNum 60 and 20 returned rows, only rows
     * 0..9 are stored, at positions 50..59; the loop stops when j reaches 10.
     */
    protected void loadListData() {

        totalNum = app.queryTotalNum;
        Logger.logDebug("TradeTransferActivity_Base", "mTotalNum = " + totalNum);

        // The lists are cleared only when the server reports zero rows and the adapter shows
        // nothing. A nonzero total keeps the existing rows so that they can be overwritten in
        // place.
        if((totalNum == 0) && (listAdapter.isEmpty())){
            listData.clear();
            listItems.clear();

        }

        Logger.logDebug("TradeTransferActivity_Base", "loadListData total = " + totalNum + " : mStartPos = " + startPos + " : RecNum = " +  responseData.getRowCount());

        Map<String, String> item;
        int j, n;
        n = responseData.getRowCount();

        for (j = 0; j < n; j++){
            // Stops once the absolute position startPos + j would be past totalNum, so the rows
            // stored never exceed the reported total.
            if(startPos + j + 1 > totalNum)
                break;
            item = getRowData(j);
            if(item == null)
                break;
            // listData and listItems must keep matching indices, because openDetail(Message) looks
            // up the tapped row in listData by its position.
            if ((startPos + j) < listData.size()){
                listData.set(startPos + j, item);
            } else {
                listData.add(item);
            }

            TradeListItemView.CellList listItem = buildListItem(item);
            if(startPos + j < listItems.size()){
                listItems.set(startPos + j, listItem);
            } else {
                listItems.add(listItem);
            }
        }
        // The adapter is notified once, after the whole batch, even when the loop stopped early or
        // stored nothing.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Looks for a BankInfo whose name matches the bank spinner's text and whose branchName matches
     * moneyNames[moneyIndex], ignoring case. It scans the first bankCount entries and stops at the
     * first match. If nothing matches, selectedTransferInfo keeps its earlier value.
     */
    protected void updateSelectedBank() {
        String bankName;
        if (bankSpinner.getSelectedItem() == null) {
            Logger.logError("TradeTransferActivity_Base", "bank is null!");
            return;
        }

        bankName = bankSpinner.getSelectedItem().toString();
        String moneyName;
        // An empty currency list returns early, before moneyIndex is used with get().
        if (moneyNames.size() <= 0) {
            Logger.logError("TradeTransferActivity_Base", "money is null!");
            return;
        }
        moneyName = moneyNames.get(moneyIndex);
        Logger.logDebug("TradeTransferActivity_Base", "bank = " + bankName + ", money = " + moneyName);
        for (int j = 0; j < app.accountData.bankCount; ++j) {
            BankInfo bi = app.accountData.banks.get(j);
            // Entries with an empty name or branchName are logged and skipped, never matched.
            if ((bi.branchName.length() > 0) && (bi.name.length() > 0)) {
                if ((bi.branchName.compareToIgnoreCase(moneyName) == 0) &&
                        (bi.name.compareToIgnoreCase(bankName) == 0)) {
                    selectedTransferInfo = bi;
                    // The matched bank's flags immediately reshape the password rows and clear the
                    // entered values.
                    applyBankInfo(selectedTransferInfo);
                    break;
                }
            } else {
                    Logger.logError("TradeTransferActivity_Base", "bi.hbmc || bi.yhmc is null!");
            }
        }
    }

    /**
     * Resets both forms. Selecting the first bank and currency and then calling
     * updateSelectedBank() reapplies the password rows for that pair.
     */
    public void resetInput() {
        moneyEditText.setText("");
        bankPasswordEdit.setText("");
        moneyPasswordEdit.setText("");

        bankSpinner.setSelection(0);
        moneySpinner.setSelection(0);
        updateSelectedBank();

        sfcgMoneyEdit.setText("");
        sfcgPasswordEdit.setText("");

        // The count checks keep setSelection(0) off spinners that have no items.
        if (outSpinner.getCount() > 0) {
            outSpinner.setSelection(0);
        }

        if (inSpinner.getCount() > 0) {
            inSpinner.setSelection(0);
        }

        if (sfcgMoneySpinner.getCount() > 0) {
            sfcgMoneySpinner.setSelection(0);
        }
    }

    /**
     * Any dialog left from before, showing or cancelled, is torn down first, so at most one
     * progress dialog exists.
     */
    protected void showProgressDialog() {
        if (null != progressDialog) {
            closeProgressDialog();
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.Theme_TransparentDialog);
            progressDialog.setContentView(R.layout.progress_dialog);
            // The dialog can be cancelled by the user. closeProgressDialog() still works on a
            // cancelled dialog because it only checks the field for null.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Validates input for the current mode and stops at the first missing value, showing its
     * message and focusing the field. Mode 6 checks the sfcg controls. Other modes check bank and
     * currency, require an amount except in mode 4, and require a password only when
     * applyBankInfo(BankInfo) left its row visible.
     */
    protected boolean checkInput() {
        if (tradeMode == 6) {
            Object obj = outSpinner.getSelectedItem();
            if ((obj == null) || (obj.toString().length() <= 0)) {
                Logger.logError("TradeTransferActivity_Base", "m_spinner_out is null!");
                ToastHelper.showDialog(context,"请选择转出账号！");
                return false;
            }

            obj = inSpinner.getSelectedItem();
            if ((obj == null) || (obj.toString().length() <= 0)) {
                Logger.logError("TradeTransferActivity_Base", "m_spinner_in is null!");
                ToastHelper.showDialog(context,"请选择转入账号！");
                return false;
            }

            obj = sfcgMoneySpinner.getSelectedItem();
            if ((obj == null) || (obj.toString().length() <= 0)) {
                Logger.logError("TradeTransferActivity_Base", "m_spinner_sfcg_money is null!");
                ToastHelper.showDialog(context,"请选择转出币种！");
                return false;
            }

            if (sfcgMoneyEdit.getText().toString().length() <= 0) {
                Logger.logError("TradeTransferActivity_Base", "m_edit_money_password is null!");
                ToastHelper.showDialog(context,"请输入转出金额！");
                sfcgMoneyEdit.requestFocusFromTouch();
                return false;
            }

            if (sfcgPasswordEdit.getText().toString().length() <= 0) {
                Logger.logError("TradeTransferActivity_Base", "m_edit_sfcg_money_password is null!");
                ToastHelper.showDialog(context,"请输入转出账号资金密码！");
                sfcgPasswordEdit.requestFocusFromTouch();
                return false;
            }
        }
        else {
            Object obj = bankSpinner.getSelectedItem();
            if ((obj == null) || (obj.toString().length() <= 0)) {
                Logger.logError("TradeTransferActivity_Base", "m_spinner_bank is null!");
                ToastHelper.showDialog(context,"请选择银行！");
                return false;
            }

            obj = moneySpinner.getSelectedItem();
            if ((obj == null) || (obj.toString().length() <= 0)) {
                Logger.logError("TradeTransferActivity_Base", "m_spinner_money is null!");
                ToastHelper.showDialog(context,"请选择币种！");
                return false;
            }

            if (tradeMode != 4) {
                if (moneyEditText.getText().toString().length() <= 0) {
                    Logger.logError("TradeTransferActivity_Base", "m_edit_money is null!");
                    ToastHelper.showDialog(context,"请输入金额！");
                    moneyEditText.requestFocusFromTouch();
                    return false;
                }
            }

            // Whether a password row counts as required depends on its visibility, which
            // applyBankInfo(BankInfo) set from the selected bank's flags.
            View v = findViewById(R.id.table_row_bank_password);
            if ((v.getVisibility() == View.VISIBLE) && (bankPasswordEdit.getText().toString().length() <= 0)) {
                Logger.logError("TradeTransferActivity_Base", "m_edit_bank_password is null!");
                ToastHelper.showDialog(context,"请输入密码！");
                bankPasswordEdit.requestFocusFromTouch();
                return false;
            }

            v = findViewById(R.id.table_row_money_password);
            if ((v.getVisibility() == View.VISIBLE) && (moneyPasswordEdit.getText().toString().length() <= 0)) {
                Logger.logError("TradeTransferActivity_Base", "m_edit_money_password is null!");
                ToastHelper.showDialog(context,"请输入密码！");
                moneyPasswordEdit.requestFocusFromTouch();
                return false;
            }

        }
        return true;
    }

    /**
     * Looks for any bank account item of type 0. If one exists the result is true and nothing is
     * shown. If the list is empty or has none, an alert is shown and false is returned.
     */
    protected boolean checkTransferAccount() {
        boolean result = false;
        for (BankAccountItem bai:app.accountData.bankAccountItems) {
            if (bai.type == 0) {
                result = true;
                break;
            }

        }

        if(result){
            return true;
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("资金归集").setMessage("没有转账台账，无法进行归集操作！")
                    .setPositiveButton("确定", new TransferDismissListener(this)).create().show();
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        app = (QLMobile) getApplication();
        context = this;
        // getExtras() must not be null here. Bundle.getInt gives 0 when "function_id" is absent.
        functionId = getIntent().getExtras().getInt("function_id");
        Logger.logDebug("TradeTransferActivity_Base", "onCreate--->function_id = " + functionId);
        // This has to run before the branches below because tradeConfig.head is read right after
        // them.
        loadFunctionInfo();
        // The ids 300, 301, 302 and 304 map to modes 2, 3, 4 and 6 and share one layout. 303 maps
        // to mode 5 and 305 to mode 7, each with its own layout.
        if (functionId == 300) {
            tradeMode = 2;
            setContentView(R.layout.sh_trade_transfer_base);
        }
        else if (functionId == 301) {
            tradeMode = 3;
            setContentView(R.layout.sh_trade_transfer_base);
        }
        else if (functionId == 302) {
            tradeMode = 4;
            setContentView(R.layout.sh_trade_transfer_base);
        }
        else if (functionId == 304) {
            tradeMode = 6;
            setContentView(R.layout.sh_trade_transfer_base);
            // Only mode 6 switches panels, and only after setContentView, because
            // showPanelForMode() looks up views in the layout.
            showPanelForMode();
        }
        // - 转账转入和转账转出都是用sh_trade_transfer_base的layout
        else if (functionId == 303) {
            tradeMode = 5;
            setContentView(R.layout.sh_trade_transfer_querytransfer);
        }
        else if (functionId == 305) {
            tradeMode = 7;
            setContentView(R.layout.sh_trade_sfcg_querydetail);
        }
        // tradeType keeps the function's funcSub, which sendQueryFundRequest(int) also checks
        // against 90 to choose its query.
        tradeType = tradeConfig.head.funcSub;
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(tradeConfig.head.cTitle);
        // Order matters. createListeners() creates the listeners that findViews() attaches, and
        // findViews() creates listView, which initListHeader() uses. Likewise
        // createSpinnerListeners() must precede initSpinners(), which hands its listeners to the
        // spinners.
        createListeners();
        findViews();
        initListHeader();
        // Transfer and balance screens load the fund-flow list through sendQueryFundRequest(1). The
        // two record screens load through sendRequest(1). Both pass 1 to clear the list first.
        if (functionId == 300) {

            sendQueryFundRequest(1);


        }
        else if (functionId == 301) {
            sendQueryFundRequest(1);
        }
        else if (functionId == 302) {
            sendQueryFundRequest(1);
        }
        else if (functionId == 304) {
            sendQueryFundRequest(1);
        }
        else if (functionId == 303) {
            sendRequest(1);
        }
        else if (functionId == 305) {
            sendRequest(1);
        }
        createSpinnerListeners();
        initSpinners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the amount and both password fields, then shows or hides the two password rows using
     * the flag pair for the current mode: limit/weight in mode 2, mode/cap in mode 3 and
     * rank/level in mode 4. A flag of 0 hides its row, 1 or 2 shows it with a matching caption,
     * and any other value shows it with its previous caption. Any mode other than 2, 3 or 4 only
     * clears the fields.
     */
    protected void applyBankInfo(BankInfo bi) {
        if (bi == null)
            return;

        Logger.logDebug("TradeTransferActivity_Base", "prepPasswordCtrls, cxmm_flag=" + bi.rank +
                ", qsmm_flag=" + bi.level +
                ", yzq_yhmm_flag=" + bi.limit +
                ", yzq_zjmm_flag=" + bi.weight +
                ", qzy_yhmm_flag=" + bi.mode +
                ", qzy_zjmm_flag=" + bi.cap);


        // The left row is the fund-password row with caption txt_5. The right row is the
        // bank-password row with caption txt_4.
        View left = findViewById(R.id.table_row_money_password);
        View right = findViewById(R.id.table_row_bank_password);
        TextView leftName = (TextView)findViewById(R.id.txt_5);
        TextView rightName = (TextView)findViewById(R.id.txt_4);

        moneyEditText.setText("");
        bankPasswordEdit.setText("");
        moneyPasswordEdit.setText("");

        if (tradeMode == 2) {
            if (bi.limit == 0) {
                right.setVisibility(View.GONE);
            } else {
                right.setVisibility(View.VISIBLE);
                if (bi.limit == 1) {
                    rightName.setText("银行查询密码");
                } else if (bi.limit == 2) {
                    rightName.setText("银行资金密码");
                }
            }

            if (bi.weight == 0) {
                left.setVisibility(View.GONE);
            } else {
                left.setVisibility(View.VISIBLE);
                if (bi.weight == 1) {
                    leftName.setText("券商资金密码");
                } else if (bi.weight == 2) {
                    leftName.setText("券商交易密码");
                }
            }
        }
        else if (tradeMode == 3) {
            if (bi.mode == 0) {
                right.setVisibility(View.GONE);
            } else {
                right.setVisibility(View.VISIBLE);
                if (bi.mode == 1) {
                    rightName.setText("银行查询密码");
                } else if (bi.mode == 2) {
                    rightName.setText("银行资金密码");
                }
            }

            if (bi.cap == 0) {
                left.setVisibility(View.GONE);
            } else {
                left.setVisibility(View.VISIBLE);
                if (bi.cap == 1) {
                    leftName.setText("券商资金密码");
                } else if (bi.cap == 2) {
                    leftName.setText("券商交易密码");
                }
            }
        }
        else if (tradeMode == 4) {
            // In mode 4 a flag of 3 hides the row and shows a dialog. For rank 3 and level 1, the
            // bank row is hidden, the dialog appears, the fund row shows its first caption, and
            // commit is disabled.
            if (bi.rank == 0) {
                right.setVisibility(View.GONE);
            } else if (bi.rank == 3) {
                right.setVisibility(View.GONE);
                ToastHelper.showDialog(context,"银行资金余额不可查！");
            } else {
                right.setVisibility(View.VISIBLE);
                if (bi.rank == 1) {
                    rightName.setText("银行查询密码");
                } else if (bi.rank == 2) {
                    rightName.setText("银行资金密码");
                }
            }

            if (bi.level == 0) {
                left.setVisibility(View.GONE);
            } else if (bi.level == 3) {
                left.setVisibility(View.GONE);
                ToastHelper.showDialog(context,"银行资金余额不可查！");
            } else {
                left.setVisibility(View.VISIBLE);
                if (bi.level == 1) {
                    leftName.setText("券商资金密码");
                } else if (bi.level == 2) {
                    leftName.setText("券商交易密码");
                }
            }

            // Commit is re-enabled as soon as a bank is chosen whose rank and level are both
            // different from 3.
            commitButton.setEnabled(!(bi.rank == 3 || bi.level == 3));
        }
    }

    /**
     * Builds one row map, keyed by fieldKeys[i], with the value read from column fieldTypes[i].
     * fieldKeys and fieldTypes are expected to be the same length. A null responseData or a
     * negative row gives null, and that makes loadListData() stop.
     */
    protected Map<String, String> getRowData(int row) {
        Map<String, String> data = null;

        if (responseData == null || row < 0) {
            return data;
        }
        responseData.seekRow(row);
        data =new HashMap<String, String>();
        for(int i =0; i < fieldKeys.length; i++){
            String tag = fieldKeys[i].toString();
            String value = new String();


            // Column type 6 is read with getInt and turned into a string. Every other column is
            // read as a string.
            if(fieldTypes[i]==6){
                value = String.valueOf(responseData.getInt(fieldTypes[i]));
            }
            else {
                value = responseData.getString(fieldTypes[i]);
            }
            // A value in column 1 that equals selectedBankNo gets the "*" prefix, the same
            // default-account marker that initSpinners() puts on the out-account labels.
            if (fieldTypes[i] == 1) {
                if (value.equals(app.accountData.selectedBankNo)) {
                    value = "*" + responseData.getString(fieldTypes[i]);
                }
            }

            data.put(tag, value);
        }

        return data;
    }

    /**
     * A set app.tradeNotRequestFlag swallows exactly one refresh: it is reset and no query is sent. A
     * nonzero restart clears the list and starts it again at position 0.
     */
    protected void sendQueryFundRequest(int restart) {
        if (app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }

        Logger.logDebug("TradeTransferActivity_Base", "SendQueryFundRequest");
        // Reloading the function info before each query puts the current function's columns back
        // into the app fields, since other screens may have changed them.
        loadFunctionInfo();

        if (restart != 0) {
            listData.clear();
            listItems.clear();
            startPos = 0;
        }

        // The footer is switched on only when no query is already loading, so a second call while
        // loading leaves it unchanged.
        if (!loading) {
            loading = true;
            listAdapter.setFooterVisible(true);
        }

        // The handler is registered before the query so that the reply is delivered to this
        // activity's procMsg methods.
        app.tradeSession.setHandler(handler);
        //查询转让记录时不同
        if (tradeConfig.head.funcSub == 90) {
            app.tradeSession.queryCreditLimit();
        } else {
            app.tradeSession.queryTradeDate();
        }
    }

    /**
     * Dispatches on the reply type in arg1. 41 shows the request serial from column 35. 43 writes
     * the balance from column 40 into the amount field. 91 shows the out and in serials from
     * columns 51 and 52. 92 shows column 53, or builds a default message with the amount from
     * column 33. Types 2, 44, 90 and 93 carry list rows for loadListData().
     */
    protected void procMsgUpdateData(Message msg) {
        Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_UPDATE_DATA");
        // Clears loading, closes the progress dialog and hides the footer before any branch runs,
        // whatever the reply type.
        setWaiting(false);
        if (msg.arg1 == 41) {
            responseData = (DataTable) msg.obj;
            // firstRow() positions the table on its first row before getString reads the serial
            // column.
            responseData.firstRow();

            String currYYXMC = new String();
            String message = "";
            message = "您的请求已送出，流水号：";
            message += responseData.getString(35);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示").setMessage(message)
                    .setPositiveButton("确定", new TransferResultDialogClickListener(this)).create().show();
        }
        else if (msg.arg1 == 43) {

            setWaiting(false);
            // The fields are cleared before the balance is written, so a failed earlier entry does
            // not stay beside the new value.
            moneyEditText.setText("");
            bankPasswordEdit.setText("");
            moneyPasswordEdit.setText("");
            responseData = (DataTable) msg.obj;
            String balance = responseData.getString(40);
            moneyEditText.setText(balance);
        }

        // This chain is separate from the 41/43 chain above. Each arg1 still matches at most one
        // branch.
        if (msg.arg1 == 91) {
            responseData = (DataTable) msg.obj;
            responseData.firstRow();

            String currYYXMC = new String();
            String message = "";
            message = "资金台账间互转成功，转出流水号为：";
            message += responseData.getString(51);
            message += "  转入流水号为：";
            message += responseData.getString(52);
            message += "\n";
            message += "可对应到资金流水查询页面查询相关记录！";

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("资金台账间互转").setMessage(message)
                    .setPositiveButton("确定", new TransferResetListener(this)).create().show();
        }

        if (msg.arg1 == 92) {
            responseData = (DataTable) msg.obj;
            responseData.firstRow();
            String currYYXMC = new String();
            String message = "";
            message = responseData.getString(53);
            // If column 53 holds no text, a default success message is built from the account id
            // and the collected amount in column 33.
            if (message.length() <= 0) {
                message = app.accountData.accountId + " 人民币 归集成功！\n";
                message += "归集金额：";
                message += responseData.getString(33);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("资金归集").setMessage(message)
                    .setPositiveButton("确定", new TransferRetryDialogClickListener(this)).create().show();
        }
        else if ((msg.arg1 == 2) || (msg.arg1 == 44) ||
                (msg.arg1 == 90) || (msg.arg1 == 93)) {
            setWaiting(false);
            responseData = (DataTable) msg.obj;
            loadListData();
        }
    }

    /**
     * Reply 44 empties the list. Replies 41, 43 and 2 clear both password fields and reload the
     * list from position 0. After that, msg.obj is read as a String and shown as an alert unless
     * it is empty.
     */
    protected void procMsgRetError(Message msg) {
        Logger.logError("TradeTransferActivity_Base", "proc_MSG_RET_ERROR msg=" + msg.arg1);
        setWaiting(false);

        if (msg.arg1 == 44) {
            listData.clear();
            listItems.clear();
            listAdapter.notifyDataSetChanged();
        }
        else if ((msg.arg1 == 41) || (msg.arg1 == 43)) {
            {
                bankPasswordEdit.setText("");
                moneyPasswordEdit.setText("");
                sendQueryFundRequest(1);
            }
        }
        else if (msg.arg1 == 2) {
            {
                bankPasswordEdit.setText("");
                moneyPasswordEdit.setText("");
                sendQueryFundRequest(1);
            }


        }

        String text = (String)msg.obj;

        if(text.length() > 0){
            DialogUtil.showAlert(context, "提示", text);
        }
    }

    protected void procMsgDisconnect(Message msg) {
        Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_DISCONNECT");
        setWaiting(false);
        // Returns before building a dialog for an activity that is finishing.
        if (isFinishing())
            return;

        // The disconnect dialog appears only after a login has been completed. It cannot be
        // cancelled, so the user must press its button.
        if(app.tradeLoginDone) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.trade_disconnect_title)
                    .setMessage(R.string.trade_disconnect_msg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new TransferCancelDialogListener(this))
                    .create()
                    .show();
        }
    }

    /**
     * Works like procMsgDisconnect, but the dialog can be cancelled and its button goes to
     * TransferRetryDialogClickListener.
     */
    protected void procMsgTimeout(Message msg) {
        Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_TIMEOUT");
        setWaiting(false);	//Hide the progress dialog
        if (isFinishing())
            return;

        if(app.tradeLoginDone) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.trade_timeout_title)
                    .setMessage(R.string.trade_timeout_msg)
                    .setPositiveButton("确定", new TransferRetryDialogClickListener(this))
                    .create()
                    .show();
        }
    }

    /**
     * Sends the request for the current function. The transfer and balance branches read
     * selectedTransferInfo, which updateSelectedBank() sets. 300 and 301 differ only in the
     * argument 1 versus 0. 302 passes the bank password before the fund password, the reverse of
     * queryOrderHistory's order.
     */
    protected void sendRequest(int restart) {
        Logger.logDebug("TradeTransferActivity_Base", "SendRequest");

        if (functionId == 300) {
            // For 300 to 302 the dialog is closed by setWaiting(false) when a reply or error
            // message arrives.
            showProgressDialog();
            app.tradeSession.setHandler(handler);
            BankInfo bi = selectedTransferInfo;
            app.tradeSession.queryOrderHistory(bi.code, bi.shortName, bi.bankType, moneyEditText.getText().toString(), 1, moneyPasswordEdit.getText().toString(), bankPasswordEdit.getText().toString());
        }
        else if (functionId == 301) {
            showProgressDialog();
            app.tradeSession.setHandler(handler);
            BankInfo bi = selectedTransferInfo;
            app.tradeSession.queryOrderHistory(bi.code, bi.shortName, bi.bankType, moneyEditText.getText().toString(), 0, moneyPasswordEdit.getText().toString(), bankPasswordEdit.getText().toString());
        }
        else if (functionId == 302) {
            showProgressDialog();
            app.tradeSession.setHandler(handler);
            BankInfo bi = selectedTransferInfo;
            app.tradeSession.queryAccountByName(bi.code, bi.shortName, bi.bankType, bankPasswordEdit.getText().toString(), moneyPasswordEdit.getText().toString());
        }
        else if (functionId == 304) {
            Iterator<BankAccountItem> it;
            // For 304 the dialog is shown before validation and closed again if checkInput()
            // fails, so no request goes out.
            showProgressDialog();
            if (!checkInput()) {
                closeProgressDialog();
                return;
            }

            // inIndex and outIndex pick the spinner labels, and getFundAccountFromSpinner strips
            // the "出:" style prefix and the default-account star to get the bare account codes.
            String inAccountCode = getFundAccountFromSpinner(inAccounts.get(inIndex));
            String outAccountCode = getFundAccountFromSpinner(outAccounts.get(outIndex));
            BankAccountItem bai = null;
            // Finds the bank account item whose accountId equals the out-account code, ignoring
            // case. bai is left null when none matches.
            it = app.accountData.bankAccountItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    bai = null;
                    break;
                }
                bai = it.next();
                if (outAccountCode.compareToIgnoreCase(bai.accountId) == 0)
                    break;
            }
            String money = sfcgMoneyEdit.getText().toString();
            String password = sfcgPasswordEdit.getText().toString();
            app.tradeSession.setHandler(handler);
            // The matched item's type and primaryFlag are sent together with the password, both
            // account codes and the amount.
            app.tradeSession.queryCompanyInfo(bai.type, password, outAccountCode, inAccountCode, money, bai.primaryFlag, 1);
        }
        else if (functionId == 303) {
            // Uses the same one-shot skip and restart rule as sendQueryFundRequest(int).
            if (app.tradeNotRequestFlag) {
                app.tradeNotRequestFlag = false;
                return;
            }

            // A nonzero restart clears both lists and sets startPos back to 0 before the records
            // query.
            if (restart != 0) {
                listData.clear();
                listItems.clear();
                startPos = 0;
            }

            // Unlike sendQueryFundRequest(int), this branch sets loading and shows the footer
            // without first checking whether a query is already loading.
            loading = true;
            listAdapter.setFooterVisible(true);


            app.tradeSession.setHandler(handler);
            app.tradeSession.queryDealRecords(null);
        }
        else if (functionId == 305) {
            if (app.tradeNotRequestFlag) {
                app.tradeNotRequestFlag = false;
                return;
            }

            if (restart != 0) {
                listData.clear();
                listItems.clear();
                startPos = 0;
            }

            loading = true;
            listAdapter.setFooterVisible(true);


            app.tradeSession.setHandler(handler);
            app.tradeSession.queryBankBalance();
        }
    }

    /**
     * Makes one 100 dp dark-gray cell per entry in tradeConfig.unitIds, reading each value from
     * the row map under the title that idTitles gives for that unit id. Unit id 1 is the account
     * cell, which gets the "*" prefix when it equals selectedBankNo.
     */
    protected TradeListItemView.CellList buildListItem(Map<String, String> item) {
        TradeListItemView.CellList listItem = new TradeListItemView.CellList();
        int size = DensityUtil.dipToPx(context, 100);
        for(int i = 0; i < tradeConfig.unitIds.size(); i++){
            String tag = tradeConfig.idTitles.get(tradeConfig.unitIds.get(i));
            if(tradeConfig.unitIds.get(i) == 1){
                String acct = item.get(tag);
                if (acct.equals(app.accountData.selectedBankNo)) {
                    acct = "*" + acct;
                }
                listItem.addItem(acct, size, TradeColors.DARK_GRAY);
            }
            else{
                listItem.addItem(item.get(tag), size, TradeColors.DARK_GRAY);
            }
        }

        return listItem;
    }

    /**
     * Uses the first bank account item of type 1, and bai is null when there is none. It sends
     * that item's accountId, type and primaryFlag along with the sfcg password.
     * checkTransferAccount() checks for type 0 instead.
     */
    protected void sendFundCollectRequest(int flag) {
        Iterator<BankAccountItem> it;
        showProgressDialog();
        BankAccountItem bai = null;
        it = app.accountData.bankAccountItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                bai = null;
                break;
            }
            bai = it.next();
            if (bai.type == 1) {
                break;
            }
        }

        app.tradeSession.setHandler(handler);
        app.tradeSession.queryHoldingValue(bai.accountId, bai.type, sfcgPasswordEdit.getText().toString(), bai.primaryFlag, 1);
    }


    /**
     * Nulling the field lets showProgressDialog() create a fresh dialog next time.
     */
    protected void closeProgressDialog() {
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only false has an effect: it clears loading, closes any progress dialog and hides the list
     * footer when the adapter exists.
     */
    protected void setWaiting(boolean waiting) {
        if (!waiting) {
            if (loading) {
                loading = false;
            }
            closeProgressDialog();
            if (listAdapter != null) {
                listAdapter.setFooterVisible(false);
            }
        }
    }

    protected void openDetail(Message msg) {

        // msg.arg1 is the tapped row's position. listData and listItems share indices, so it picks
        // the same record that the row displays.
        app.detailMap = listData.get(msg.arg1);
        app.detailKeys = fieldKeys;

        Intent intent = new Intent(TradeTransferActivity_Base.this, TradeDetailActivity.class);
        Bundle extras = new Bundle();
        // The row map and keys travel to the detail screen through app fields, and only the detail
        // title travels as the "Title" extra.
        extras.putString("Title", tradeConfig.head.dTitle);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Works like procMsgDisconnect with the lock title and message, but this dialog can be
     * cancelled. Nothing is shown for a finishing activity or before login is done.
     */
    protected void procMsgLock(Message msg) {
        Logger.logDebug("TradeTransferActivity_Base", "proc_MSG_LOCK");
        setWaiting(false);
        if (isFinishing())
            return;

            if(app.tradeLoginDone) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                dialog.setTitle(R.string.trade_lock_title)
                        .setMessage(R.string.trade_lock_msg)
                        .setPositiveButton("确定", new TransferCancelDialogListener(this))
                        .create()
                        .show();

        }
    }


}
