/*
 * Base activity for the fund query list screens. onCreate sets the layout, the title and app4. A
 * subclass then sets requestCode and calls loadColumns, initViews, initListeners and sendRequest
 * in that order, because each step uses fields the previous one fills. Replies go through
 * responseHandler to onUpdateData, which ends the requesting state, stores the DataTable and calls
 * the onDataLoaded hook. rows and itemViews are parallel lists indexed from startPos. initDates
 * gives the date buttons a default range.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.fund.TradeActivityHandler;
import obnonia.qlmobile.trade.fund.TradeBaseActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class Fund_Query_Base extends TradeBaseActivity {
	public QLMobile app4;
	public Context context;
	protected int functionId;
	
	/**
	 * Total record count for the current query, copied from app4.queryTotalNum when data arrives;
	 * onDataLoaded never stores past it.
	 */
	protected int totalNum;
	protected boolean requesting;

    protected RelativeLayout searchBtnLayout;
    
	protected Button btnBack;
	protected Button btnQuery;
	protected Button btnDateStart;
	protected Button btnDateEnd;
	protected ListView listView;

	protected TradeListAdapter adapter;
	/**
	 * Starts as an empty table, so readRow has something to read before any reply arrives.
	 */
	protected DataTable response = new DataTable();
	/**
	 * Same index as rows: itemViews holds the cell list built from the map at the same position.
	 */
	protected ArrayList<TradeListItemView.CellList> itemViews;
    protected ArrayList<Map<String, String>> rows;

	protected int sortIndex = 0;
	protected int sortOrder = 0;
	protected int filterIndex = 0;

	protected int pageSize = 50;
	protected int startPos = 0;

	protected boolean pendingRefresh = false;

	/**
	 * Five header TextViews, so a screen can show at most five columns.
	 */
	protected static final int[] headerIds = { R.id.listheader_txt_1,
		R.id.listheader_txt_2, R.id.listheader_txt_3, R.id.listheader_txt_4,
		R.id.listheader_txt_5 };

	public TradeActivityHandler responseHandler;
	
	public CharSequence[] headerTitles;
	public CharSequence[] columnKeys;
	public int[] columnTypes;

	public int requestCode;
    protected View.OnClickListener backListener;
    protected View.OnClickListener queryListener;
    protected View.OnClickListener dateStartListener;
    protected View.OnClickListener dateEndListener;

    protected AbsListView.OnScrollListener scrollListener;
    protected AdapterView.OnItemClickListener itemClickListener;    
    
    protected String startDate;
    protected String endDate;
    protected String startLabel;
    protected String endLabel;
    
    protected int startYear;
    protected int startMonth;
    protected int startDay;
    protected int endYear;
    protected int endMonth;
    protected int endDay;

	public Fund_Query_Base() {
		// Handler and date listeners are built in the constructor, so they exist before onCreate
		// and initListeners use them.
		responseHandler = new QueryBaseMessageHandler(this, this);
        startDateSetListener = new FundQueryStartDateListener(this);
		endDateSetListener = new FundQueryEndDateListener(this);
	}

    public DatePickerDialog.OnDateSetListener startDateSetListener;
	public DatePickerDialog.OnDateSetListener endDateSetListener;
	
    public void setDateButton(int id, int year, int monthofyear, int dayofmonth)
    {
    	// The button text is reset to its saved label before the date is appended, so repeated
    	// picks don't stack. monthofyear is zero-based, so 0 is shown as 01. An id other than the
    	// two date buttons keeps its current text and gets another date appended.
    	Button btn = (Button) findViewById(id);
    	if (btn == null)
    	{
    		return;
    	}
    	if (id == R.id.btn_date_start)
    	{
    		btn.setText(startLabel);    		
    	}
    	else if (id == R.id.btn_date_end)
    	{
    		btn.setText(endLabel);    		
    	}
    	CharSequence dateStr = btn.getText();
    	btn.setText(dateStr.toString() + year + "年" + 
    			Utils.padTwoDigits(monthofyear + 1) + "月" + 
    			Utils.padTwoDigits(dayofmonth) + "日" );    	
    }

    @Override
    public void showLockDialog(Message msg) {
        // The only button runs QueryBaseExitDialogListener.
        new AlertDialog.Builder(parentContext)
                .setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg)
                .setPositiveButton("确定", new QueryBaseExitDialogListener(this))
                .create().show();
    }

    // query range: from one month back up to yesterday
    protected void initDates()
	{	
    	Calendar now = Calendar.getInstance();
        // The clone lets the end date move back one day without changing now, which is then moved
        // back one month for the start.
        Calendar end = (Calendar) now.clone();
        end.add(Calendar.DATE, -1);
        endYear = end.get(Calendar.YEAR);
        endMonth = end.get(Calendar.MONTH);
        endDay = end.get(Calendar.DATE);
        // Example: on the 15th, the range ends on the 14th of this month and starts on the 15th of
        // the previous one; on the 1st it ends on the last day of the previous month, and on a
        // 31st after a 30-day month it starts on that month's 30th.
        now.add(Calendar.MONTH, -1);
        startYear = now.get(Calendar.YEAR);
        startMonth = now.get(Calendar.MONTH);
        startDay = now.get(Calendar.DATE);
        // Months from Calendar are zero-based, hence the +1. Both strings are year/MM/dd with
        // two-digit padding.
        startDate = startYear + "/" + Utils.padTwoDigits(startMonth + 1) + "/" + Utils.padTwoDigits(startDay);
        endDate = endYear + "/" + Utils.padTwoDigits(endMonth + 1) + "/" + Utils.padTwoDigits(endDay);
    }
    
	/**
	 * No-op hook. Subclasses send their query here; a nonzero op starts over from position 0.
	 */
	public void sendRequest(int op) {
	}

	public void loadColumns()
	{
		// initConfig must run first because it fills the name and id arrays read below.
		// headerTitles and columnKeys are the same array, so row map keys match the header text.
		app4.initConfig(requestCode);

		headerTitles = app4.tradeDetailNames;
		columnKeys = app4.tradeDetailNames;
		columnTypes = app4.tradeDetailIds;
	}
	
	protected void onDataLoaded() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Fund_Query_OFCode returns here with no layout and no app4, so nothing below applies to
        // it.
        if(this instanceof Fund_Query_OFCode)
            return;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sh_trade_query_base);		
		TextView caption = ((TextView) findViewById(R.id.title));
		// Requires an extras bundle; its "Title" string becomes the caption.
		Bundle bd = this.getIntent().getExtras();
		caption.setText(bd.getString("Title"));

		app4 = (QLMobile) getApplication();
		context = this;
        // The dialogs below are built on parentContext.
        parentContext = this;
	}

	protected void initListeners()
	{
		// Needs btnBack, btnQuery and listView from initViews. The date listeners are created but
		// not attached here, so each subclass decides whether the date buttons react.
		backListener =  new QueryBaseBackClickListener(this);
		btnBack.setOnClickListener(backListener);
		
		queryListener =  new QueryBaseRefreshClickListener(this);
		btnQuery.setOnClickListener(queryListener);

        dateStartListener = new QueryBaseStartDatePickerListener(this);
        dateEndListener = new QueryBaseEndDatePickerListener(this);
        
        //listener for listview
        scrollListener = new QueryBaseScrollListener(this);
        listView.setOnScrollListener(scrollListener);

        itemClickListener = new FundQueryItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
	}

	protected void initViews() {
        searchBtnLayout = (RelativeLayout) findViewById(R.id.search_btn_layout);

		// Null checks keep any view a subclass has already set. The lists are created only
		// alongside listView, so a second call keeps the existing rows.
		if (btnBack == null)
			btnBack = (Button) findViewById(R.id.btn_back);

        if (btnQuery == null)
            btnQuery = (Button) findViewById(R.id.btn_query);

        if (btnDateStart == null)
            btnDateStart = (Button) findViewById(R.id.btn_date_start);

        if (btnDateEnd == null)
            btnDateEnd = (Button) findViewById(R.id.btn_date_end);

        if (listView == null)
        {
	        listView = (ListView) findViewById(R.id.listview);
	        //hide divider in list view
			listView.setDivider(null);

	        itemViews = new ArrayList<TradeListItemView.CellList>();
	        rows = new ArrayList<Map<String, String>>();
        }
        
        initDates();
        Button btn = (Button) findViewById(R.id.btn_date_start);
        // The original text is kept as the label so setDateButton can rebuild it with a new date.
        startLabel = btn.getText().toString();
		CharSequence dateStr = btn.getText();
		btn.setText(dateStr.toString() + startYear + "年" + 
    			Utils.padTwoDigits(startMonth + 1) + "月" + 
    			Utils.padTwoDigits(startDay) + "日" );

        btn = (Button) findViewById(R.id.btn_date_end);
        endLabel = btn.getText().toString();
		dateStr = btn.getText();
		btn.setText(dateStr.toString() + endYear + "年" + 
    			Utils.padTwoDigits(endMonth + 1) + "月" + 
    			Utils.padTwoDigits(endDay) + "日" );        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setRequesting(boolean requesting) {
		// Only false is handled: it hides the progress and the adapter footer. Passing true does
		// nothing, so callers set requesting themselves.
		if (!requesting) {
			if (this.requesting) {
				this.requesting = false;
			}
			this.dismissProgress();
			if (adapter != null){
				adapter.setFooterVisible(false);
			}
		}
	}
	
	@Override
	public void showDisconnectDialog(Message msg) {
		// No dialog is shown while the session is exiting or reconnecting.
		if (app4.mainTabHost.isNotTradeMenu())
			return;
		else {
	        // Not cancelable, so the only way out is the button wired to
	        // QueryBaseBackDialogListener.
	        new AlertDialog.Builder(parentContext)
	        .setTitle(R.string.trade_disconnect_title)
	        .setMessage(R.string.trade_disconnect_msg)
	        .setCancelable(false)
	        .setPositiveButton("确定", new QueryBaseBackDialogListener(this))
	        .create().show();
		}
	}
	
	@Override
	public void showTimeoutDialog(Message msg) {
		// Confirming runs QueryBaseFinishDialogListener.
		new AlertDialog.Builder(parentContext)
		        .setTitle(R.string.trade_timeout_title)
		        .setMessage(R.string.trade_timeout_msg)
		        .setPositiveButton("确定", new QueryBaseFinishDialogListener(this))
		        .create().show();
	}	
	
	public void onExtraMessage(Message msg)
	{
	}
	
	public void onUpdateData(Message msg) {
		Logger.logDebug("Fund_Query_Base", "proc_MSG_UPDATE_DATA");
		// The busy state ends before the rows are processed. msg.obj must be a DataTable, which
		// onDataLoaded then reads through response.
		setRequesting(false);

		response = (DataTable) msg.obj;
		onDataLoaded();
	}
}
