/*
 * Builds a form view with amount and account fields, currency and type spinners, a date button and
 * commit and reset buttons, filled from the DepositInfo that app.tradeConfig loads. The
 * constructor runs init, which sets up data, handler, listeners and views in order, resets the
 * form and sends a history query through the shared app.tradeSession. Each query first shows
 * progressDialog and points the session at this layout's handler; the handle methods take the
 * returned Messages, close that dialog and show alerts or refresh the currency list. checkInput
 * validates the form, and sendRequest sends it with the values in currency, bankInfo,
 * requestParams and date.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.ui.DialogUtil;
import trade.core.config.DepositInfo;
import app.model.DataTable;

public class Layout_KXCT_CK extends LinearLayout {
    public static final String TAG = "Layout_KXCT_CK";
    protected QLMobile app;
    protected Context context;
    protected TradeTabHost_Base tabHost;
    protected View rootView;
    protected Dialog progressDialog;
    protected Handler handler;
    /**
     * Loaded once in init by loadData; initViews and refreshMoneyItems read its moneyTypes and
     * depositTypes lists, so it must be set before either runs.
     */
    protected DepositInfo accountData;

    public Button commitButton;
    public Button resetButton;
    protected Button dateButton;     
    public Spinner accountSpinner;
    public Spinner moneySpinner;
    public Spinner crfsSpinner;
    public EditText accountEdit;
    public EditText moneyEdit;

    public ArrayList<String> accountItems = new ArrayList<String>(); //账户
    public ArrayList<String> moneyItems = new ArrayList<String>(); //币种
    public ArrayList<String> crfsItems = new ArrayList<String>();
    public ArrayAdapter<String> accountAdapter;
    public ArrayAdapter<String> moneyAdapter;
    public ArrayAdapter<String> crfsAdapter;
    public int typeIndex;

    public OnClickListener commitClickListener;
    public OnClickListener resetClickListener;
    public AdapterView.OnItemSelectedListener accountSelectedListener;
    public AdapterView.OnItemSelectedListener moneySelectedListener;
    public AdapterView.OnItemSelectedListener crfsSelectedListener;
    protected OnClickListener dateClickListener;

    /**
     * Set by initDate from the current Calendar; month keeps Calendar's zero-based value, and date
     * is the year/MM/dd text that sendRequest passes on.
     */
    protected int year;
    protected int month;
    protected int day;
    protected String date;

    /**
     * currency, requestParams and bankInfo start as empty objects, so sendRequest can read their
     * fields even if nothing else has filled them.
     */
    protected DepositInfo.CurrencyInfo currency = new DepositInfo.CurrencyInfo(); //币种
    protected DepositInfo.BankAccountItem requestParams = new DepositInfo.BankAccountItem();
    protected DepositInfo.BankInfo bankInfo = new DepositInfo.BankInfo();

    public DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    public int accountIndex;

    public int moneyIndex;

    /**
     * context.getApplicationContext() is cast to QLMobile, so this layout only works inside that
     * application; init builds the whole form before the constructor returns.
     */
    public Layout_KXCT_CK(Context context, TradeTabHost_Base host){
        super(context);

        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        this.tabHost = host;

        init();
    }

    /**
     * Runs before initViews, which dereferences accountData's lists without a null check.
     */
    private void loadData() {
    	accountData = app.tradeConfig.loadDepositInfo();
    }
    
	private void initHandler() {
		handler = new KxctCkHandler(this);
	}
	
	/**
	 * Must run before initViews, which attaches these objects to the buttons and spinners; each
	 * listener gets this layout as its reference.
	 */
	private void initListeners() {
		commitClickListener = new DepositClickListener(this);
		resetClickListener = new KxctCkClickListener (this);
		crfsSelectedListener = new KxctTypeSelectListener(this);
		moneySelectedListener = new MoneySelectListener(this);
		accountSelectedListener = new AccountSelectListener(this);
		crfsSelectedListener = new TypeSelectListener(this);
	}    
  
    /**
     * Each view is looked up only while its field is null, so a second call keeps the views and
     * listeners already wired. Spinner items are copied from accountData in list order, so
     * position i in a spinner matches element i of moneyTypes or depositTypes.
     */
    private void initViews() {
        if (moneyEdit == null) {
        	moneyEdit = (EditText) findViewById(R.id.edit_money);
        }
        if (accountEdit == null) {
        	accountEdit = (EditText) findViewById(R.id.edit_account);
        }
        if (commitButton == null) {
            commitButton = (Button) findViewById(R.id.button_commit);
            commitButton.setOnClickListener(commitClickListener);
        }
        if (resetButton == null) {
            resetButton = (Button) findViewById(R.id.button_reset);
            resetButton.setOnClickListener(resetClickListener);
        }
        if (dateButton == null) {
            dateButton = (Button) findViewById(R.id.button_date);
            dateClickListener = new DatePickerClickListener(this);
            // When app.qsdm is 110 the date button gets no listener, so the date stays the one
            // initDate set.
            if (app.qsdm != 110) {
                dateButton.setOnClickListener(dateClickListener);
            }
        }
        if (moneySpinner == null) {
//			加入ADAPTER，SPINNER下拉选项改变，引发事件处理
        	moneySpinner = (Spinner) findViewById(R.id.spinner_money);
            moneyItems.clear();
            for(int i = 0;i < accountData.moneyTypes.size();i++){
            	DepositInfo.CurrencyInfo btpzItem = accountData.moneyTypes.get(i);
            	moneyItems.add(btpzItem.name);
            }
            // The adapter keeps moneyItems itself, which is why later code can clear or refill
            // that list and call notifyDataSetChanged instead of building a new adapter.
            moneyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, moneyItems);
            moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            moneySpinner.setAdapter(moneyAdapter);
            moneySpinner.setOnItemSelectedListener(moneySelectedListener);
            moneySpinner.setSelection(0);
        }
        if (accountSpinner == null) {
        	accountSpinner = (Spinner) findViewById(R.id.spinner_account);
        }
        if (crfsSpinner == null) {
        	crfsSpinner = (Spinner) findViewById(R.id.spinner_crfs);
//			加入ADAPTER，SPINNER下拉选项改变，引发事件处理
            crfsItems.clear();
          for(int i = 0;i < accountData.depositTypes.size();i++){
          	DepositInfo.BankInfo bank = accountData.depositTypes.get(i);
          	crfsItems.add(bank.name);
          }
            crfsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, crfsItems);
            crfsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            crfsSpinner.setAdapter(crfsAdapter);
            crfsSpinner.setOnItemSelectedListener(crfsSelectedListener);
            crfsSpinner.setSelection(0);
        }
        // For app.qsdm 110 the txt_5 label is replaced and the account row is hidden.
        if (app.qsdm == 110){
        	((TextView)findViewById(R.id.txt_5)).setText("银行账户");
        	((TableRow)findViewById(R.id.table_row_account)).setVisibility(View.GONE);
        }
    }

    /**
     * Calendar.MONTH is zero-based, so one is added before padding: with month 2 and day 5 the
     * text ends in /03/05. The button is found by id because init calls this before initViews sets
     * dateButton.
     */
    private void initDate(){
        Calendar calendar = Calendar.getInstance();
        year  = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day   = calendar.get(Calendar.DAY_OF_MONTH);
        date = year + "/" + Utils.padTwoDigits(month + 1) + "/" + Utils.padTwoDigits(day);
        ((Button)findViewById(R.id.button_date)).setText(date);
    }

    /**
     * Order matters. The layout is inflated first because later steps find views inside it. Data
     * and listeners come before initViews, which uses both. The bank lists are cleared before reset()
     * reads bankAccounts. The request goes last.
     */
    private void init() {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);

        // rootView is null only on the first init. addView gives the child default layout params,
        // which are then widened to MATCH_PARENT so the inflated form fills this layout.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_kxct_ck, null);
            addView(rootView);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(params);
        }
        loadData();
        initHandler();
        initDate();
        initListeners();
        initViews();
        app.accountData.clearBankLists();
        reset();
        requestData();
    }
  
    /**
     * Rebuilds the list in place from accountData.moneyTypes; the caller must notify moneyAdapter
     * for the spinner to show the change.
     */
    private void refreshMoneyItems() {
        moneyItems.clear();
        for(int i = 0;i < accountData.moneyTypes.size();i++){
        	DepositInfo.CurrencyInfo currencyInfo = accountData.moneyTypes.get(i);
        	moneyItems.add(currencyInfo.name);
        }
    }
    /**
     * Appends the date as year年MM月dd日 to the button's current text; only button_date is cleared
     * first, so other buttons keep their text as a prefix. For year Y, month 0 and day 7 the added
     * text is Y年01月07日. An id not found in this layout does nothing.
     */
    public void setButtonDate(int buttonId, int year, int month, int day){
        Button button = (Button) findViewById(buttonId);
        if(button == null){
            return;
        }
        if(buttonId == R.id.button_date) {
            button.setText("");
        }
        button.setText(button.getText()+""+year+"年"+Utils.padTwoDigits(month+1)+"月"+Utils.padTwoDigits(day)+"日");
    }
  
    /**
     * Needs initViews to have run, since it uses the edits and spinners without null checks. With
     * no bank accounts in app.accountData the currency and account lists are emptied, so
     * checkInput rejects a commit; otherwise the first currency is selected. Either way the type
     * spinner goes back to its first item and the date to today.
     */
    public void reset(){
    	moneyEdit.setText("");  		    	
    	accountEdit.setText("");
    	if(app.accountData.bankAccounts.size() <= 0){
	        if (moneySpinner.getCount() > 0) {
	            moneyItems.clear();
	            if(moneyAdapter!=null)
	            	moneyAdapter.notifyDataSetChanged();
	        }
            if(accountSpinner.getCount()>0){
                accountItems.clear();
                if(accountAdapter!=null)
                   accountAdapter.notifyDataSetChanged();
            }
        }
        else {
            if(moneySpinner.getCount()>0)
        	  moneySpinner.setSelection(0);
        }
    	crfsSpinner.setSelection(0);	
    	initDate();
    }

    //通过TradeSession发送查询请求
    public void requestData(){
        // The progress dialog opened here stays until one of the handle methods closes it.
        showProgress(); 
        app.tradeSession.setHandler(handler);
        app.tradeSession.queryHistory(0,"");
    }
    
    /**
     * Sends the form as typed: bankInfo.id and requestParams.bankType are turned into strings by
     * prefixing an empty string, the amount text is passed unparsed, and date is the value
     * initDate last set.
     */
    public void sendRequest() {
        showProgress();
        app.tradeSession.setHandler(handler);
        Logger.logDebug(TAG,"sendRequest--->"+ bankInfo.id+", "+currency.id+", "+ moneyEdit.getText().toString()+", "+requestParams.account+", "+requestParams.bankType+", "+
        		date);
        app.tradeSession.queryHistoryPage(0, ""+ bankInfo.id,currency.id,moneyEdit.getText().toString(),requestParams.account,""+ requestParams.bankType,date,"");
    }
    
    /**
     * A dialog left from before, showing or cancelled, is dismissed and replaced with a new one.
     */
    protected void showProgress(){
    	if(progressDialog!=null)
        	dismissProgress();
    	if(progressDialog == null){
    		progressDialog = new Dialog(context, R.style.Theme_TransparentDialog);
    		progressDialog.setContentView(R.layout.progress_dialog);		
    		progressDialog.setCancelable(true);
    		progressDialog.show();
    	}    	
    }
    
    /**
     * Only false has an effect; showing goes through showProgress.
     */
    protected void setProgressShown(boolean shown) {
    	if(!shown)
    		dismissProgress();
    }
    
    /**
     * Clearing the field lets the next showProgress create a new dialog; a call with no dialog
     * does nothing.
     */
    protected void dismissProgress(){    	
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    /**
     * msg.obj is cast to String and its length read, so it must be a non-null String; an empty
     * text closes the progress dialog with no alert.
     */
    protected void handleRetError(Message msg) {
    	Logger.logError(TAG,"proc_MSG_RET_ERROR msg="+msg.arg1);
        setProgressShown(false);
        String errMessage = (String) msg.obj;
        if (errMessage.length() > 0) {
	    	DialogUtil.showAlert(context, "提示", errMessage);
        }
    }
    
    /**
     * The alert is built on app.mainTabHost and shown only when app.tradeLoginDone is set;
     * otherwise the message just closes the progress dialog.
     */
    protected void handleLock(Message msg){
    	Logger.logDebug(TAG,"proc_MSG_LOCK");
        setProgressShown(false);
        if(app.tradeLoginDone)
        {
	    	new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg)
	        .setPositiveButton("确定", new ConfirmMessageClickListenerAlt(this)).create().show();
        }
    }
    
    protected void handleDisconnect(Message msg){
    	Logger.logDebug(TAG,"proc_MSG_DISCONNECT");
        setProgressShown(false);
        if(app.tradeLoginDone)
        {
	    	// setCancelable(false) leaves the OK button, with ConfirmMessageClickListenerB, as the
	    	// only way out of this alert.
	    	new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg)
	        .setCancelable(false).setPositiveButton("确定", new ConfirmMessageClickListenerB(this)).create().show();
        }
    }
    
    protected void handleTimeout(Message msg){
    	Logger.logDebug(TAG,"proc_MSG_TIMEOUT");
        setProgressShown(false);
        if(app.tradeLoginDone)
        {
	    	new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
	        .setPositiveButton("确定", new ConfirmMessageClickListener(this)).create().show();
        }
    }
    
    /**
     * Only arg1 values 81 and 80 are handled; any other value leaves the progress dialog showing.
     */
    protected void handleUpdateData(Message msg){
    	Logger.logDebug(TAG,"proc_MSG_UPDATE_DATA");
    	switch(msg.arg1){
    		case 81:
		        setProgressShown(false);
		        DataTable table = (DataTable) msg.obj;
		        // firstRow moves to the first row before getString(35) reads that row's column 35
		        // into the message.
		        table.firstRow();
		        String strMsg = new String();
		        strMsg ="您的请求已送出，流水号："+table.getString(35);
		        new AlertDialog.Builder(context).setTitle("提示")
		        .setMessage(strMsg)
		        .setPositiveButton("确定", new ConfirmMessageClickListener(this)).create().show();
	    		break;
    	    case 80:
		        setProgressShown(false);
		        // moneyItems is rebuilt and moneyAdapter notified so the spinner shows the new
		        // list.
		        refreshMoneyItems();
		        moneyAdapter.notifyDataSetChanged();    //刷新币种选择项
		        break;
    	}
    }
    
    /**
     * Checks run in order: account selection, currency selection, then the amount. The first
     * failure shows a centred toast and returns false; amount failures also move focus to
     * moneyEdit. The amount checks compare exact text, so "0" and "." fail while "0.0" passes.
     */
    protected boolean checkInput(){
        Object item = accountSpinner.getSelectedItem();
        if (item == null || item.toString().length()<=0) {
            Logger.logError(TAG,"m_spinner_bank is null!");
            Toast toast=Toast.makeText(context, "请选择银行账号！",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            return false;
        }
         
        item = moneySpinner.getSelectedItem();
        if (item == null || item.toString().length() <=0) {
            Logger.logError(TAG,"m_spinner_money is null!");
            Toast toast=Toast.makeText(context, "请选择币种！",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            return false;
        }
        
        String str = moneyEdit.getText().toString();
        if (str.length() <= 0){
            Logger.logError(TAG,"m_edit_money is null!");
            Toast toast=Toast.makeText(context, "请输入金额！",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            moneyEdit.requestFocusFromTouch();
            return false;
        }
        if (str.equals("0")){
            Logger.logError(TAG,"m_edit_money is 0!");
            Toast toast=Toast.makeText(context, "金额不能为0！",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            moneyEdit.requestFocusFromTouch();
            return false;
        }
        if (str.equals(".")){
            Logger.logError(TAG,"m_edit_money is not currect!");
            Toast toast=Toast.makeText(context, "请输入正确的金额！",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            moneyEdit.requestFocusFromTouch();
            return false;
        }
        return true;
    } 	
    
}
