/*
 * Base activity for trade query screens: it reads the screen title from the launching intent, sets
 * a default date range and shows it on two date buttons. Dialog ids 1 and 2 open start and end
 * DatePickerDialogs, and their listeners write the chosen date back into the fields and button
 * labels. Disconnect, lock and timeout messages stop loading, close the screen and forward to
 * app.mainTabHost when trade login is done; error messages show an alert. A data message replaces
 * dataTable, and loadDetailInfo copies its rows through the buildRow and buildListItem hooks into
 * rowMaps and listItems at offset.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import app.model.DataTable;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.ui.DialogUtil;

public class SH_TradeQuery_Base extends Activity
{
	protected Context context;
	protected QLMobile app;
	
	/**
	 * Months here follow Calendar and are zero-based (0 to 11); the date strings and button labels
	 * add one when formatting.
	 */
	protected int startYear;
	protected int startMonth;
	protected int startDay;
	protected String startDateStr;
	protected int endYear;
	protected int endMonth;
	protected int endDay;
	protected String endDateStr;
	
	protected int listCount;
	
	protected Intent intent = null;
	
	protected boolean pending;  //标记当前是否已经在请求数据
	
	protected int firstIndex = 0;
	protected int lastIndex = 0;
	protected int itemIndex = 0;
	/**
	 * loadDetailInfo stores row i of each received page at list index offset + i.
	 */
	protected int pageSize = 50;
	protected int offset = 0;
	
	protected int totalNum;		//记录总数
	protected int requestId;	//当前查询的功能号，应答按它过滤
	
	protected boolean busy = false;
	
	protected String startButtonText;
	protected String endButtonText;
	
	/**
	 * Each data message replaces this table wholesale, so loadDetailInfo only ever reads the
	 * latest page.
	 */
	protected DataTable dataTable = new DataTable();
	
	/**
	 * adapter, rowMaps and listItems are not created here; a subclass must assign them before a
	 * data message arrives, since loadDetailInfo uses all three without null checks.
	 */
	protected TradeListAdapter adapter;
	protected ArrayList<Map<String, String>> rowMaps;
	protected ArrayList<TradeListItemView.CellList> listItems;

	protected Handler handler = new QueryBaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_query_base);
		
		// Expects the launching intent to carry extras holding a Title string, which becomes the
		// screen title.
		Bundle bundle = this.getIntent().getExtras();
		TextView textview = (TextView) findViewById(R.id.title);
		textview.setText(bundle.getString("Title"));
		
		app = (QLMobile) getApplication();
		context = this;
		
		// The default range ends today and starts one month earlier plus one day.
		Calendar calender = Calendar.getInstance();
		endYear = calender.get(Calendar.YEAR);
		endMonth = calender.get(Calendar.MONTH);
		endDay = calender.get(Calendar.DAY_OF_MONTH);
		
		startYear = endYear;
		startMonth = endMonth;
		// Stepping back from month index 0 wraps to 11 in the previous year.
		startMonth -= 1;
        if (startMonth < 0)
        {
            startMonth = 11;
            startYear--;
        }        
        
        Calendar startCal = Calendar.getInstance();
        // clear() drops the time fields, and the default lenient Calendar normalizes an
        // out-of-range day: end day 30 after a 30-day month gives day 31, which rolls to day 1 of
        // the current month, and the three reads below pick that up.
        startCal.clear();
        startCal.set(startYear, startMonth, endDay + 1);
        startYear = startCal.get(Calendar.YEAR);
        startMonth = startCal.get(Calendar.MONTH);
        startDay = startCal.get(Calendar.DAY_OF_MONTH);
        
        // Slash-separated year, month and day, with one added to the zero-based month and
        // padTwoDigits applied to month and day.
        startDateStr = String.valueOf(startYear) + "/" + Utils.padTwoDigits(startMonth + 1) + "/" + Utils.padTwoDigits(startDay);
        endDateStr = String.valueOf(endYear) + "/" + Utils.padTwoDigits(endMonth + 1) + "/" + Utils.padTwoDigits(endDay);       
        
        Button button;
        button = (Button) findViewById(R.id.btn_date_start);
        // Keeps the layout's original label so setDateText can restore it before appending a new
        // date; without it each pick would add another date to the button.
        startButtonText = button.getText().toString();
        button.setText(button.getText() + String.valueOf(startYear) + "年" + Utils.padTwoDigits(startMonth + 1) +
                "月" + Utils.padTwoDigits(startDay) + "日");
        
        Button button1;
        button1 = (Button) findViewById(R.id.btn_date_end);
        endButtonText = button1.getText().toString();
        button1.setText(button1.getText() + String.valueOf(endYear) + "年" + Utils.padTwoDigits(endMonth + 1) +
                "月" + Utils.padTwoDigits(endDay) + "日");
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 opens the start-date picker and id 2 the end-date picker; any other id yields null.
		switch (id){
		case 1:
			return new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
		case 2:
			return new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);			
		}
		return null;
	}
	
	@Override
	protected void onDestroy()
	{	
		super.onDestroy();
	}
	
	/**
	 * Resets the button to its saved prefix, then appends the date with the month shown one-based;
	 * a view id other than the two date buttons keeps its current text and gets the date appended
	 * to it.
	 */
	public void setDateText(int viewID, int year, int monthOfYear, int dayOfMonth){
		
		Button button = (Button) findViewById(viewID);
		if (button == null) {
			return;
		}
		
		if (viewID == R.id.btn_date_start) {
			button.setText(startButtonText);
		} else if (viewID == R.id.btn_date_end) {
			button.setText(endButtonText);
		}
		
		String text = String.valueOf(year) + "年" + Utils.padTwoDigits(monthOfYear + 1) +
                "月" + Utils.padTwoDigits(dayOfMonth) + "日";
		button.setText((CharSequence) (button.getText() + text));
			
	}
	
    /**
     * The picked date goes into the fields before relabelling, so onPrepareDialog reopens the
     * picker on it next time.
     */
    public DatePickerDialog.OnDateSetListener startDateListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	
            	startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                
            	setDateText(R.id.btn_date_start, startYear, startMonth, startDay);
                
            }
        };
    
    /**
     * Mirrors startDateListener for the end-date fields and button.
     */
    public DatePickerDialog.OnDateSetListener endDateListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                	
                	endYear = year;
                    endMonth = monthOfYear;
                    endDay = dayOfMonth;
                    
                	setDateText(R.id.btn_date_end, endYear, endMonth, endDay);
                    
                }
            };
    
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Dialogs from onCreateDialog are reused, so each showing reloads the picker from the
		// current fields rather than the values it was created with.
		switch (id){
		case 1:
			((DatePickerDialog) dialog).updateDate(startYear, startMonth, startDay);
			break;
		case 2:
			((DatePickerDialog) dialog).updateDate(endYear, endMonth, endDay);
			break;
		}
	}
	
	protected void openDetail(Message message){}
	
	/**
	 * Stops loading and finishes this screen first, then hands the message to app.mainTabHost only
	 * when trade login is done.
	 */
	protected void handleDisconnectMessage(Message message)
	{
		Logger.logDebug("SH_TradeQuery_Base", "proc_MSG_DISCONNECT");
		setLoading(false);
		finish();
		if (app.tradeLoginDone)
		{
			if (app.accountProperty.value == 5)
			{
				app.mainTabHost.handleDisconnect(message);
			}
			else
			{
				app.mainTabHost.handleDisconnect(message);
			}
		}
	}

	/**
	 * Same sequence as handleDisconnectMessage, forwarding to handleLock.
	 */
	protected void handleLockMessage(Message message)
	{
		Logger.logDebug("SH_TradeQuery_Base", "proc_MSG_LOCK");
		setLoading(false);
		finish();
		if (app.tradeLoginDone)
		{
			if (app.accountProperty.value == 5)
			{
				app.mainTabHost.handleLock(message);
			}
			else
			{
				app.mainTabHost.handleLock(message);
			}
		}
	}

	protected void handleErrorMessage(Message message)
	{
		Logger.logDebug("SH_TradeQuery_Base", "proc_MSG_RET_ERROR");
		setLoading(false);
		// message.obj must be a String; empty text only clears loading, with no alert.
		String errorText = (String) message.obj;
		if (errorText.length() > 0)
			DialogUtil.showAlert(this, "提示", errorText);
	}

	/**
	 * Same sequence as handleDisconnectMessage, forwarding to handleTimeout.
	 */
	protected void handleTimeoutMessage(Message message)
	{
		Logger.logDebug("SH_TradeQuery_Base", "proc_MSG_TIMEOUT");
		setLoading(false);
		finish();
		if (app.tradeLoginDone)
		{
			if (app.accountProperty.value == 5)
			{
				app.mainTabHost.handleTimeout(message);
			}
			else
			{
				app.mainTabHost.handleTimeout(message);
			}
		}
	}

	/**
	 * Loading is cleared first, then the new table is swapped in before its rows are copied to the
	 * lists.
	 */
	protected void handleDataMessage(Message message)
	{
		setLoading(false);
		dataTable = (DataTable) message.obj;
		loadDetailInfo();
	}

	/**
	 * Writes the page into rowMaps and listItems starting at offset. Existing slots are
	 * overwritten and new rows are appended, so pages must arrive in order. For example, with
	 * offset 50, totalNum 60 and 50 rows, only rows 50 to 59 are stored. The early return on a
	 * null row happens before notifyDataSetChanged.
	 */
	protected void loadDetailInfo()
	{
		totalNum = app.queryTotalNum;
		// A zero total empties both lists, and with offset 0 or more the loop then stores nothing
		// because offset + i + 1 is at least 1.
		if (totalNum == 0) {
			rowMaps.clear();
			listItems.clear();
		}
		
		StockItem[] items = new StockItem[dataTable.getRowCount()];
		for (int i = 0; i < dataTable.getRowCount(); i++)
		{
			
			if (offset + i + 1 > totalNum) {
				break;
			}
			
			Map<String, String> rowData = buildRow(i);
			if (rowData == null)
			{
				Logger.logError("SH_TradeQuery_Base", "loadDetailInfo = null");
				return;
			}				
			
			if (offset + i < rowMaps.size()) {
				rowMaps.set(offset + i, rowData);
			} else {
				rowMaps.add(rowData);
			}
			
			TradeListItemView.CellList listItem = buildListItem(rowData);
			
			if (offset + i < listItems.size()) {
				listItems.set(offset + i, listItem);
			} else {
				listItems.add(listItem);
			}
			
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the false case acts: it clears pending and hides the adapter's footer when an adapter
	 * exists; passing true changes nothing here.
	 */
	protected void setLoading(boolean loading)
	{
		if (!loading)
		{
			if (pending)
				pending = false;
			if (adapter != null)
				adapter.setFooterVisible(false);
		}
	}

	/**
	 * Hook for subclasses; this base version returns null, which makes loadDetailInfo log an error
	 * and return before notifying the adapter.
	 */
	protected Map<String, String> buildRow(int rowIndex)
	{
		return null;
	}

	/**
	 * Hook for subclasses; the returned cell list is stored as-is in listItems.
	 */
	protected TradeListItemView.CellList buildListItem(Map<String, String> rowData)
	{
		return null;
	}

	/**
	 * View ids of the five list header text fields, numbered one to five.
	 */
	protected final static int[] headerIds = {R.id.listheader_txt_1, R.id.listheader_txt_2, R.id.listheader_txt_3, R.id.listheader_txt_4, R.id.listheader_txt_5};
}
