/*
 * Shared activity behind the trade query screens: it lays out a date range, a five-slot column
 * header and a paged list, and leaves the request, row parsing and detail opening to subclasses. A
 * subclass sets requestType before loadColumns so the app config supplies column titles, keys and
 * types, then initViews and bindListeners wire the views. Replies come in as messages;
 * handleResult stores the DataTable in resultSet, and appendPage merges it into rows and items at
 * startPos, then asks the quote connection about the listed codes. Lock, timeout and disconnect
 * messages close the screen and pass the message on to the main tab host.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import app.model.DataTable;
import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DateUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.YearMonthDay;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeQuery_Base extends Activity
{
	
	public QLMobile app;
	
	public Context context;
	protected Button backButton;
	protected View.OnClickListener backClickListener;
	protected Button queryButton;
	protected View.OnClickListener queryClickListener;
	
	protected Button startDateButton;
	protected View.OnClickListener startDateClickListener;
	protected Button endDateButton;
	protected View.OnClickListener endDateClickListener;
	
	/**
	 * Picker state, passed straight to DatePickerDialog, so months here follow its zero-based
	 * numbering and setDateText shows month + 1.
	 */
	protected int startYear;
	protected int endYear;
	protected int startMonth;
	protected int endMonth;
	protected int startDay;
	protected int endDay;
	/**
	 * The range sent with requests, in yyyy/MM/dd form; the date-based subclasses skip a request
	 * when either string is empty.
	 */
	protected String startDateText;
	protected String endDateText;
	/**
	 * Button captions read from the layout in onCreate, kept so a date can be appended to the bare
	 * caption instead of to an earlier date.
	 */
	protected String startDateLabel;
	protected String endDateLabel;
	protected Intent detailIntent = null;
	protected int visibleCount = 0;
	protected int firstVisiblePos = 0;
	protected int loadedCount = 0;
	protected int colorFlag;
	protected int queryType;
	
	protected ListView listView;
	/**
	 * Parallel lists: rows holds the field map for each list position and items the cells drawn
	 * for it, and appendPage and refreshStockNames write both at the same index.
	 */
	protected ArrayList<TradeListItemView.CellList> items;
	protected ArrayList<Map<String, String>> rows;
	protected TradeListAdapter adapter;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	/**
	 * Set by the subclasses' requestData and cleared by setLoading(false) once a reply or an error
	 * arrives.
	 */
	protected boolean loading;
	protected int totalCount;
	/**
	 * Rows asked for per request; startPos is the index of the first of them and also the slot in
	 * rows where appendPage puts them.
	 */
	protected int pageSize = 50;
	protected int startPos = 0;
	
	//列名
	protected CharSequence[] columnTitles;
	protected CharSequence[] columnKeys;
	protected int[] columnTypes;
	/**
	 * initViews indexes this by column position, so there is room for at most five column titles.
	 */
	protected static final int[] listHeaderIds = {
		R.id.listheader_txt_1,
		R.id.listheader_txt_2,
		R.id.listheader_txt_3,
		R.id.listheader_txt_4,
		R.id.listheader_txt_5,
	};
	
	/**
	 * The last page from the server; handleResult replaces it and buildRow reads from it.
	 */
	protected DataTable resultSet = new DataTable();
	protected int requestType = 0;
	/**
	 * handler is given to the trade session by requestData; callbackHandler is given to the quote
	 * connection by appendPage.
	 */
	protected Handler handler = new TradeQueryMessageHandler(this);
	Handler callbackHandler = new TradeQueryRefreshHandler(this);

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Id 1 builds the start-date picker and id 2 the end-date picker, each seeded from its
		// stored year, month and day; any other id gives null.
		switch (id)
		{
			case 1:
				return new DatePickerDialog(this,
					startDateSetListener,
						startYear, startMonth, startDay);
			case 2:
				return new DatePickerDialog(this,
					endDateSetListener,
						endYear, endMonth, endDay);
		}
		return null;
	}
	
	@Override
	protected void onDestroy()
	{
	
		super.onDestroy();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// The dialog is built once and reused, so each showing resets it to the stored date, which
		// may have changed since it was built.
		switch (id)
		{
			case 1:
				((DatePickerDialog)dialog).updateDate(startYear, startMonth, startDay);
				break;
			case 2:
				((DatePickerDialog)dialog).updateDate(endYear, endMonth, endDay);
				break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Clears the skip flag so a subclass requestData does not drop this call, and restarts
		// paging so the list is fetched again from its first row.
		app.tradeNotRequestFlag = false;
		startPos = 0;
		loadColumns();
		requestData(1);
	}
	
	public DatePickerDialog.OnDateSetListener startDateSetListener =
		new QueryStartDateSetListener(this);
	public DatePickerDialog.OnDateSetListener endDateSetListener =
		new QueryEndDateSetListener(this);
	
	/**
	 * Shows the stored label followed by the date: month 0 and day 5 become label + year + 年1月5日.
	 * An id that is neither date button keeps its current text and gets the date appended to it.
	 */
	public void setDateText(int id, int year, int month, int day)
	{
		Button dateButton = (Button)findViewById(id);
		if(dateButton == null)
		{
			return;
		}
		
		if(id == R.id.btn_date_start)
		{
			dateButton.setText(startDateLabel);
		}
		else if(id == R.id.btn_date_end)
		{
			dateButton.setText(endDateLabel);
		}
		
		dateButton.setText(dateButton.getText() + "" + year + "年" + (month + 1)
			+ "月" + day + "日");
	}
	
	/**
	 * Must run after requestType is set: initConfig fills the shared config arrays that
	 * columnTitles, columnKeys and columnTypes then point to.
	 */
	public void loadColumns()
	{
		app.initConfig(requestType);
		columnTitles = app.tradeChoiceNames;
		columnKeys = app.tradeDetailNames;
		columnTypes = app.tradeDetailIds;
	}
	
	/**
	 * Buttons are looked up only once and headers are retitled on every call; the list, its two
	 * backing lists and the adapter are created only on the first call.
	 */
	protected void initViews()
	{
		if (backButton == null)
		{
			backButton = (Button)findViewById(R.id.btn_back);
		}
		
		if (queryButton == null)
		{
			queryButton = (Button)findViewById(R.id.btn_query);
		}
		
		if (startDateButton == null)
		{
			startDateButton = (Button)findViewById(R.id.btn_date_start);
		}
		
		if (endDateButton == null)
		{
			endDateButton = (Button)findViewById(R.id.btn_date_end);
		}
		
		int columnCount = columnTitles.length;
		// Splits the screen width less 30 px evenly: 480 px with 5 titles gives 450 / 5 = 90 px
		// per column. columnTitles must not be empty.
		int columnWidth = ((app.displayMetrics.widthPixels - 30) / columnCount);
		for (int i = 0; i < columnCount; i++)
		{
			TextView listColumnHeader =
				(TextView)findViewById(listHeaderIds[i]);
			listColumnHeader.setText(columnTitles[i]);
			ViewGroup.LayoutParams params = listColumnHeader.getLayoutParams();
			params.width = columnWidth;
			listColumnHeader.setLayoutParams(params);
		}
		
		if (listView == null)
		{
			listView = (ListView)findViewById(R.id.listview);
			items = new ArrayList<TradeListItemView.CellList>();
			rows = new ArrayList<Map<String, String>>();
			adapter = new TradeListAdapter(app,
				context, handler, listView, items, 30);
			
			listView.setAdapter(adapter);
			listView.setDivider(null);
			// The footer starts hidden; requestData shows it while a page is loading.
			adapter.setFooterVisible(false);
		}
	}
	
	/**
	 * Must follow initViews, which finds every button and the listView used here. The date click
	 * listeners are built here but attached only by subclasses that keep the date buttons.
	 */
	protected void bindListeners()
	{
		backClickListener = new QueryBackClick(this);
		backButton.setOnClickListener(backClickListener);
		
		queryClickListener = new QueryRefreshClick(this);
		queryButton.setOnClickListener(queryClickListener);
		
		startDateClickListener = new QueryShowDialogOneClick(this);
		endDateClickListener = new QueryShowDialogTwoClick(this);
		
		scrollListener = new QueryScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * 请求查询数据
	 * @param refresh 是否从头开始查询
	 */
	protected void requestData(int refresh)
	{
		
	}
	
	/**
	 * Defaults the range to one month ago through today, both in the picker fields and in the
	 * yyyy/MM/dd strings sent to the server.
	 */
	protected void initDates()
	{
		YearMonthDay today = DateUtil.getToday();
		endYear = today.year;
		endMonth = today.month;
		endDay = today.day;
		
		//设置默认的起始时间
		YearMonthDay lastMonth = DateUtil.getDateMonthsAgo(1);
		startYear = lastMonth.year;
		startMonth = lastMonth.month;
		startDay = lastMonth.day;
		
		startDateText = DateUtil.formatMonthsAgo(1, "yyyy/MM/dd");
		endDateText = DateUtil.formatToday("yyyy/MM/dd");
		
		Logger.logDebug("TradeQuery_Base", "mDate_Start="
			+ startDateText + ", mDate_End=" + endDateText);
	}
	
	/**
	 * Merges resultSet into rows and items from startPos, overwriting filled slots and appending
	 * past the end, then refreshes the adapter and sends the merged codes to the quote connection.
	 * A server total of zero empties both lists and, since startPos + 0 + 1 > 0, merges no row. A
	 * null row from buildRow stops the merge without refreshing the adapter or sending the codes.
	 */
	protected void appendPage()
	{
		totalCount = app.queryTotalNum;
		if (totalCount == 0)
		{
			rows.clear();
			items.clear();
			startPos = 0;
		}
		int count = resultSet.getRowCount();
		// Sized to the whole page, but only the first count entries are filled and sent.
		StockItem[] list = new StockItem[count];
		for (int i = 0; i < resultSet.getRowCount(); i++)
		{
			// Stops once a row would pass the server total. With totalCount 120 and startPos 100,
			// rows 0 to 19 are kept and row 20 ends the loop; names are asked for the kept rows.
			if (startPos + i + 1 > totalCount)
			{
				count = i;
				break;
			}
			Map<String, String> row = buildRow(i);
			if (row == null)
			{
				Logger.logError("TradeQuery_Base", "loadDetailInfo = null");
				return;
			}
			if (startPos + i < rows.size())
			{
				rows.set(startPos + i, row);
			}
			else
			{
				rows.add(row);
			}
			// Must come after buildRow for the same row, because buildItem reads the colorFlag
			// that buildRow sets.
			TradeListItemView.CellList item = buildItem(row);
			if (startPos + i < items.size())
			{
				items.set(startPos + i, item);
			}
			else
			{
				items.add(item);
			}
			list[i] = new StockItem();
			list[i].market = 0x03;
			list[i].code = row.get("证券代码");
		}
		adapter.notifyDataSetChanged();
		app.setHqHandler(callbackHandler);
		RequestSender.sendRequest36Log(app.hqNet, list, count);
	}
	
	protected Map<String, String> buildRow(int index)
	{
		return null;
	}
	
	protected TradeListItemView.CellList buildItem(Map<String, String> row)
	{
		return null;
	}

	/**
	 * For each record in the app's quote list, finds each row whose 证券代码 equals the record's
	 * stockName, stores the record's stockCode as 证券名称 and rebuilds that row's cells. buildRow(j)
	 * is called for its effect on colorFlag, read from resultSet row j, before buildItem.
	 */
	protected void refreshStockNames()
	{
		int count = app.getQuoteRecords().size();
		for (int i = 0; i < count; i++)
		{
			QuoteRecord r = app.getQuoteRecords().get(i);
			for (int j = 0; j < rows.size(); j++)
			{
				Map<String, String> row = rows.get(j);
				if (row.get("证券代码").compareTo(r.stockName) == 0)
				{
					buildRow(j);
					row.put("证券名称", r.stockCode);
					items.set(j, buildItem(row));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	protected void openDetail(Message message)
	{
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.trade_query_base);
		
		TextView titleTextView = (TextView)findViewById(R.id.title);
		
		// The launching intent must carry extras holding a Title string; getExtras() gives null
		// when there are none, and this line would then throw.
		String title = this.getIntent().getExtras().getString("Title");
		titleTextView.setText(title);
		
		app = (QLMobile)getApplication();
		
		context = this;
		
		initDates();
		
		Button startButton = (Button)findViewById(R.id.btn_date_start);
		// Takes the layout's caption as the label before any date is appended, so setDateText can
		// rebuild it later.
		startDateLabel = startButton.getText().toString();
		startButton.setText(startDateLabel
			+ DateUtil.formatMonthsAgo(1, "yyyy年MM月dd日"));
		
		Button endButton = (Button)findViewById(R.id.btn_date_end);
		endDateLabel = endButton.getText().toString();
		endButton.setText(endDateLabel + DateUtil.formatToday("yyyy年MM月dd日"));
	}

	/**
	 * Hides the loading footer, then shows the server's text in an alert unless it is empty;
	 * message.obj must be a String.
	 */
	protected void handleError(Message message)
	{
		Logger.logDebug("TradeQuery_Base", "proc_MSG_RET_ERROR");
		setLoading(false);
		String errMsg = (String)message.obj;
		if(errMsg.length() > 0)
		{
			DialogUtil.showAlert(this, "提示", errMsg);
		}
	}
	
	/**
	 * Expects message.obj to be a DataTable, which appendPage merges at the current startPos.
	 */
	protected void handleResult(Message message)
	{
		setLoading(false);
		resultSet = (DataTable)message.obj;
		appendPage();
	}
	
	/**
	 * Only false has an effect: it clears loading and hides the footer once the adapter exists.
	 */
	protected void setLoading(boolean isLoading)
	{
		if (isLoading == false)
		{
			if(loading)
			{
				loading = false;
			}
			if (adapter != null)
			{
				adapter.setFooterVisible(false);
			}
		}
	}
	
	/**
	 * Closes this screen first; the message goes on to the main tab host only when it reports a
	 * trade menu, and is dropped otherwise.
	 */
	protected void handleLock(Message message)
	{
		Logger.logDebug("TradeQuery_Base", "proc_MSG_LOCK");
		
		setLoading(false);
		
		finish();
		
		if (app.mainTabHost.isNotTradeMenu())
		{
			return;
		}
		
		app.mainTabHost.handleLock(message);
	}

	/**
	 * Follows the same order as handleLock: hide the footer, finish, then hand on the message only
	 * inside a trade menu.
	 */
	protected void handleTimeout(Message message)
	{
		Logger.logDebug("TradeQuery_Base", "proc_MSG_TIMEOUT");
		setLoading(false);
		
		finish();
		
		if(app.mainTabHost.isNotTradeMenu())
		{
			return;
		}
		
		app.mainTabHost.handleTimeout(message);
	}
	
	/**
	 * Same steps as the lock and timeout cases, handing the message to the tab host's disconnect
	 * handler.
	 */
	protected void handleDisconnect(Message message)
	{
		Logger.logDebug("TradeQuery_Base", "proc_MSG_DISCONNECT");
		setLoading(false);
		
		finish();
		
		if(app.mainTabHost.isNotTradeMenu())
		{
			return;
		}
		
		app.mainTabHost.handleDisconnect(message);
	}

}
