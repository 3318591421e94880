/*
 * Shows a scrollable, date-filtered list of trade records whose columns come from a trade
 * function's configuration. onFinishInflate calls loadTableInfo, initViews, buildHeader and
 * bindListeners in that order, because each step reads fields the one before it sets. sendRequest
 * sends the chosen date range through the shared trade session and routes replies to this view's
 * handler. When a reply tagged 160 arrives, onUpdateData replaces dataSet and loadList turns each
 * row into three parallel entries: a detail map, an extend map and a cell list for the adapter.
 * The timeout, lock, disconnect and error handlers clear the pending-request state and report the
 * problem unless the main tab host is in the background.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.ui.DialogUtil;
import trade.core.config.FunctionInfo;
import app.model.DataTable;

public class TradeIPO_Appliable extends TradeBuySell_Base{

	/**
	 * labelKeys and fieldCodes are parallel arrays: loadExtendInfo stores the value read with
	 * fieldCodes[i] under labelKeys[i], so both must keep the same length; with both empty, every
	 * extend map has no entries.
	 */
	private final static CharSequence []  labelKeys={ };
	private static final int [] fieldCodes={};
	
	protected	View 			contentView;
	/**
	 * Set by sendRequest and cleared by onUpdateData and each failure handler; the adapter footer
	 * is shown only while a request is pending.
	 */
	protected	boolean			requesting;
	protected	int				totalCount;
	protected	int				recordCount;
	/**
	 * onItemClick does nothing while selectedRow is null.
	 */
	Map<String, String>			selectedRow,extraRow;
	TradeListItemView.CellList  selectedItem;
	
	protected	Button			queryButton;
	protected	OnClickListener	queryClickListener;
	protected	Button			startDateButton;
	protected	OnClickListener	startDateClickListener;
	protected	Button			endDateButton;
	protected	OnClickListener	endDateClickListener;

	/**
	 * Months hold Calendar's zero-based values; every formatted date adds 1.
	 */
	protected	int				startYear, currentYear;
	protected	int				startMonth, currentMonth;
	protected	int				startDay, currentDay;
	/**
	 * Both strings use the yyyy/MM/dd form built in initViews; sendRequest sends nothing while
	 * either one is empty.
	 */
	protected	String			queryStartDate,queryEndDate;
	/**
	 * These hold each date button's original text so that setDateText can restore it before
	 * appending a new date, instead of appending onto an earlier date.
	 */
	protected String 			startDateLabel;
	protected String 			endDateLabel;
	
	protected	TradeTabHost_Base hostActivity;
	
	FunctionInfo				tableInfo;	
	
	/**
	 * All three arrays are copied from tableInfo in loadTableInfo; fieldNames[i] is the map key
	 * and fieldWidths[i] is the column code that loadDetailInfo reads for that key.
	 */
	private CharSequence []headerTitles;
	private CharSequence [] fieldNames;
	private int [] fieldWidths;
	
	public HVListView				listView;
	public ArrayList<TradeListItemView.CellList>		itemViews;
	protected	ArrayList<Map<String, String>>	detailRows, extendRows;
	protected	TradeListAdapter adapter2;
	/**
	 * Passed to loadFunction in loadTableInfo, so changing it only has an effect before
	 * onFinishInflate runs.
	 */
	public	int tradeFunctionId = 13103;
	protected Intent		pendingIntent = null;
	
	protected	int				visibleCount = 0;
	protected	int				firstVisiblePos = 0;
	protected	int				loadedCount = 0;
	protected	int				pageSize = 50;
	protected	int				listOffset = 0;

	/**
	 * Starts as an empty table and is replaced by the reply object in onUpdateData.
	 */
	protected		DataTable 			dataSet = new DataTable();
	protected		int					selectedIndex = -1;
	
	public TradeIPO_Appliable(Context context) {
		super(context);
		activity = app.mainTabHost;
	}
	
	public TradeIPO_Appliable(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = app.mainTabHost;
	}

	/**
	 * Adds one 100 dp black cell for each configured unit id, in configuration order: idTitles
	 * turns the id into the key used in the detail map, and that key's value becomes the cell
	 * text.
	 */
	protected TradeListItemView.CellList buildListItem(Map<String, String> recordInfo) {	
		// 创建一个ListItem
		TradeListItemView.CellList item = new TradeListItemView.CellList();
		// 设置每一项的文本内容
		int unitWidth = DensityUtil.dpToPx(context, 100);

		for (int j = 0; j < tableInfo.unitIds.size(); ++j) {
			item.addItem(recordInfo.get(tableInfo.idTitles.get(tableInfo.unitIds
					.get(j))), unitWidth, Color.BLACK);
		}
		return item;
		
	}

	/**
	 * Returns null when there is no table or the index is negative; otherwise it moves the table
	 * cursor to the row and reads each code, turning codes 60 and 40 from ints into text and
	 * reading all other codes as strings.
	 */
	protected Map<String, String> loadExtendInfo(int index) {
		DataTable dt = dataSet;
		if (dt != null && index >= 0) {
			dt.seekRow(index);
			Map<String, String> info = new HashMap<String, String>();
			for(int i=0;i<labelKeys.length;i++){
				String infoKey = labelKeys[i].toString();
				String infoValue = new String();
				if (fieldCodes[i] == 60 || fieldCodes[i] == 40) {
					infoValue = String.valueOf(dt.getInt(fieldCodes[i]));
				}
				else {
					infoValue = dt.getString(fieldCodes[i]);
				}
				info.put(infoKey, infoValue);
			}
			return info;
		}
		return null;
	}
	
	/**
	 * A nonzero startNewSearch clears the three row lists and the offset first, so a new search
	 * does not append to earlier rows.
	 */
	public void sendRequest(int startNewSearch) {
		// A raised tradeNotRequestFlag is consumed here: it is reset and exactly this one request
		// is skipped.
		if (app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;
		}

		if (queryStartDate.length() == 0 || queryEndDate.length() == 0) {
			Logger.logError("TradeIPO_Appliable", "SendRequest: Date is null!");
			return;
		}

		Logger.logDebug("TradeIPO_Appliable", "SendRequest");
		if (startNewSearch != 0) {
			detailRows.clear();
			extendRows.clear();
			itemViews.clear();
			listOffset = 0;
		}

		requesting = true;
		adapter2.setFooterVisible(true);
		// The handler is installed before the query is sent, so the reply and any failure come
		// back to this view.
		app.tradeSession.setHandler(handler);	
		app.tradeSession.queryInvestorInfo(queryStartDate, queryEndDate);
	}
	
	Handler		handler = new IpoAppliableMessageHandler(this);
		
	/**
	 * Pending state, progress and dialogs are cleared before the background check, so the view is
	 * reset even when no alert can be shown.
	 */
	@Override
	protected void handleTimeout(Message msg) {
		if (requesting) {
			requesting = false;
			adapter2.setFooterVisible(false);
		}
		
		hideProgress();
		closeAllDialogs();
		
		if (app.mainTabHost.isInBackground())
			return;
		
		new AlertDialog.Builder(app.mainTabHost)
		.setTitle(R.string.trade_timeout_title)
		.setMessage(R.string.trade_timeout_msg)
		.setPositiveButton( "确定", new TradeIpoDialogCloseListener(this))
		.create()
		.show();	
	}
	
	@Override
	protected void handleLock(Message msg) {
		Logger.logDebug("TradeIPO_Appliable", "proc_MSG_LOCK");
		if (requesting) {
			requesting = false;
			adapter2.setFooterVisible(false);
		}

		hideProgress();
		closeAllDialogs();

		if (app.mainTabHost.isInBackground())
			return;

		new AlertDialog.Builder(app.mainTabHost)
		.setTitle(R.string.trade_lock_title)
		.setMessage(R.string.trade_lock_msg)
		.setPositiveButton("确定",new TradeIpoCloseDialogListener(this))
		.create()
		.show();
	}

	@Override
	protected void handleDisconnect(Message msg) {
		Logger.logDebug("TradeIPO_Appliable", "proc_MSG_DISCONNECT");
		if (requesting) {
			requesting = false;
			adapter2.setFooterVisible(false);
		}
		
		hideProgress();
		closeAllDialogs();
		
		if (app.mainTabHost.isInBackground())
			return;
		
		// setCancelable(false) means this alert can only be dismissed with its button.
		new AlertDialog.Builder(app.mainTabHost)
		.setTitle(R.string.trade_disconnect_title)
		.setMessage(R.string.trade_disconnect_msg)
		.setCancelable(false)
		.setPositiveButton( "确定", new TradeIpoCloseDialogListener(this))
		.create()
		.show();			
	}
	
	@Override
	protected void handleErrorMsg(Message msg) {
		if (requesting) {
			requesting = false;
			adapter2.setFooterVisible(false);
		}
		
		hideProgress();
		closeAllDialogs();
		
		if (app.mainTabHost.isInBackground())
			return;
		
		// msg.obj is expected to carry the error text; empty text shows no alert.
		String obj = (String)msg.obj;
		if (obj.length() > 0) {
			DialogUtil.showAlert(context, "提示", obj);
		}
	}

	/**
	 * Unlike the failure handlers, this one checks adapter2 for null; a message with any arg1
	 * other than 160 only clears the pending state.
	 */
	protected void onUpdateData(Message msg) {
		if (requesting) 
			requesting = false;
		
		if(adapter2 != null)
			adapter2.setFooterVisible(false);

		// only the appliable IPO query result is shown here
		if (msg.arg1 == 160) {
			Logger.logDebug("TradeIPO_Appliable", "proc_MSG_UPDATE_DATA--->Func_IPO_Query_Appliable");
			// loadList appends to the lists, so clearing them first keeps rows from an earlier
			// reply out of the new list.
			clearData();
			dataSet = (DataTable) msg.obj;
			loadList();

		}

	}
	
	/**
	 * Must run before buildHeader, which reads headerTitles; the arrays are also published on app,
	 * where other code can read them.
	 */
	public void loadTableInfo() {
		tableInfo=app.tradeConfig.loadFunction(tradeFunctionId);
		headerTitles=tableInfo.unitNames;
		fieldNames=tableInfo.customNames;
		fieldWidths=tableInfo.customIds;
		
		app.tradeChoiceNames=headerTitles;
		app.tradeDetailNames=fieldNames;
		app.tradeDetailIds=fieldWidths;
		app.tradeCodeGroups=tableInfo.unitIdGroups;
	}
	
	/**
	 * Each lookup happens only while its field is still null, so repeated calls keep the existing
	 * views; the row lists and adapter are created together the first time, and the adapter shares
	 * itemViews, so adding to that list and notifying updates the display.
	 */
	protected void initViews() {

		if (queryButton == null)
			queryButton = (Button) findViewById(R.id.btn_query);
		if (startDateButton == null)
			startDateButton = (Button) findViewById(R.id.btn_date_start);
		if (endDateButton == null)
			endDateButton = (Button) findViewById(R.id.btn_date_end);

		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);
			
			itemViews = new ArrayList<TradeListItemView.CellList>();
			detailRows = new ArrayList<Map<String, String>>();
			extendRows = new ArrayList<Map<String, String>>();
			adapter2 = new TradeListAdapter(app, context, handler, listView,
					itemViews, 32);
			listView.setAdapter(adapter2);
			adapter2.setFooterVisible(false);
		}
		
		// 显示年月日
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		startYear = currentYear;
		// The default range starts one month back, on the day after today's day number; month
		// index 0 wraps to 11 of the previous year.
		startMonth = currentMonth - 1;
		if (startMonth < 0) {
			startMonth = 11;
			startYear = startYear - 1;
		}
		startDay = currentDay+1;
		Calendar startCal = Calendar.getInstance();
		startCal.clear();
		// Clearing the calendar and fixing day 1 makes getActualMaximum return the length of the
		// start month.
		startCal.set(startYear, startMonth, 1);
		// If the day after today does not exist in the previous month, the start becomes day 1 of
		// the current month: today being day 31 with a 30-day previous month gives day 32, which
		// exceeds 30, so the start is day 1 of this month.
		if (startDay > startCal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			startDay = 1;
			startMonth = currentMonth;
			startYear = currentYear;
		}
		queryStartDate = startYear + "/" + Utils.padTwoDigits(startMonth + 1)
				+ "/" + Utils.padTwoDigits(startDay);
		queryEndDate = currentYear + "/" + Utils.padTwoDigits(currentMonth + 1)
				+ "/" + Utils.padTwoDigits(currentDay);
		Button btn = (Button) findViewById(R.id.btn_date_start);
		// The original label is saved before the date is appended, for later use by setDateText.
		startDateLabel = btn.getText().toString();
		btn.setText(btn.getText() + String.valueOf(startYear) + "年"
				+ Utils.padTwoDigits(startMonth + 1) + "月" + Utils.padTwoDigits(startDay) + "日");
		Button btn2 = (Button) findViewById(R.id.btn_date_end);
		endDateLabel = btn2.getText().toString();
		btn2.setText(btn2.getText() + String.valueOf(currentYear) + "年"
				+ Utils.padTwoDigits(currentMonth + 1) + "月" + Utils.padTwoDigits(currentDay) + "日");
	}
	
	/**
	 * Needs initViews to have found the buttons and the list view; the scroll and item-click
	 * listeners are kept in the fields declared further down.
	 */
	protected void bindListeners() {
		startDateClickListener = new IpoDatePickerClickListener(this);
		startDateButton.setOnClickListener(startDateClickListener);

		endDateClickListener = new IpoSecondDatePickerClickListener(this);
		endDateButton.setOnClickListener(endDateClickListener);

		queryClickListener = new TradeIpoApplyClickListener(this);
		queryButton.setOnClickListener(queryClickListener);
		scrollListener = new TradeIpoScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		itemClickListener=new TradeIpoItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * The first title goes into the fixed 100 dp column item1 and the rest go into head, whose
	 * width is 100 dp per remaining title: five titles give a head 400 dp wide.
	 */
	protected void buildHeader() {

		LinearLayout item = null;
		LinearLayout header = (LinearLayout) findViewById(R.id.listheader);
		header.removeAllViews();
		item = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.tradehv_list_item, null);
		LinearLayout item1 = (LinearLayout) item
				.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) item.findViewById(R.id.head);
		item.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);

		// 冻结列宽度=100dpi
		ViewGroup.LayoutParams p = item1.getLayoutParams();
		p.width = DensityUtil.dpToPx(context, 100);
		item1.removeAllViews();
		item1.setLayoutParams(p);
		item1.setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams rp = head.getLayoutParams();
		rp.width = DensityUtil.dpToPx(context, (headerTitles.length-1) * 100);
		head.setLayoutParams(rp);

		// 添加表头中的每一项
		if (headerTitles != null) {
			// 第一个内容添加在冻结区
			TextView txt = new TextView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					DensityUtil.dpToPx(context, 100), ViewGroup.LayoutParams.WRAP_CONTENT, 17);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14);
			txt.setText(headerTitles[0]);
			item1.addView(txt, param);
			
			for (int i = 1; i < headerTitles.length; ++i) {
				txt = new TextView(context);
				param = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 100),
						ViewGroup.LayoutParams.WRAP_CONTENT, 17);
				txt.setGravity(Gravity.CENTER);
				txt.setTextSize(14);
				txt.setText(headerTitles[i]);
				head.addView(txt, param);
			}

		} else
			Logger.logError("TradeIPO_Appliable", "heads==null!");
	
		header.addView(item);
		// The list view receives the header row and its pixel width.
		listView.mListHead = head;
		listView.setWidth(rp.width);
	
	}
	
	/**
	 * A total of zero from app.queryTotalNum empties the lists before any rows are added.
	 */
	protected void loadList() {

		totalCount = app.queryTotalNum;
		if (totalCount == 0){
			detailRows.clear();	
			extendRows.clear();
			itemViews.clear();
		}
		
		Logger.logDebug("TradeIPO_Appliable", "loadListData total = "
				+ totalCount + " : RecNum = " + dataSet.getRowCount());

		int itemCount = dataSet.getRowCount();
		for (int i = 0; i < dataSet.getRowCount(); i++) {
			// The detail map, extend map and cell list are added in the same order for each row,
			// so index i in all three lists refers to the same table row; a null map stops the
			// loop before the adapter is notified.
			Map<String, String> recordInfo = loadDetailInfo(i);
			if (recordInfo == null) {
				Logger.logError("TradeIPO_Appliable", "loadDetailInfo = null");
				return;
			}
			detailRows.add(recordInfo);
			Map<String, String> extendInfo = loadExtendInfo(i);
			if (recordInfo == null) {
				Logger.logError("TradeIPO_Appliable", "loadExtendInfo = null");
				return;
			}
			extendRows.add(extendInfo);
			TradeListItemView.CellList listItem = buildListItem(recordInfo);
			itemViews.add(listItem);
		}

		// The adapter is notified once after all rows are added, not once per row.
		adapter2.notifyDataSetChanged();

	}
	
	/**
	 * adapter2 must already exist, which initViews guarantees once the list view has been found.
	 */
	public void clearData() {
		listOffset = 0;	
		if ((itemViews != null) && (itemViews.size() > 0))
			itemViews.clear();
		if ((detailRows != null) && (detailRows.size() > 0))
			detailRows.clear();
		if ((extendRows != null) && (extendRows.size() > 0))
			extendRows.clear();
		adapter2.notifyDataSetChanged();
	}

	
	protected AbsListView.OnScrollListener scrollListener;
	protected	AdapterView.OnItemClickListener		itemClickListener;
	

	/**
	 * The order matters: table info feeds the header, and initViews finds the views that
	 * bindListeners wires up.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		Logger.logDebug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
		loadTableInfo();
		initViews();
		buildHeader();
		bindListeners();
	}
	
	public void setHostActivity(TradeTabHost_Base hostActivity) {
		this.hostActivity  = hostActivity;
	}

	public	DatePickerDialog.OnDateSetListener startDateSetListener = new IpoStartDateListener(this);
	public	DatePickerDialog.OnDateSetListener endDateSetListener = new IpoEndDateListener(this);

	/**
	 * Reads every configured column as a string and stores it under its field name; recordCount is
	 * overwritten from column 20 on each call, so after loadList it holds the value from the last
	 * row read.
	 */
	protected Map<String, String> loadDetailInfo(int index) {
		DataTable dt = dataSet;
		if (dt != null && index >= 0) {
			dt.seekRow(index);
			Map<String, String> info = new HashMap<String, String>();
			for (int i = 0; i < fieldNames.length; i++) {
				String infoKey = fieldNames[i].toString();
				String infoValue = dt.getString(fieldWidths[i]);
				info.put(infoKey, infoValue);
			}
			recordCount = dt.getInt(20);
			return info;
		}
		return null;
	}
	
	/**
	 * Reads the selected row's value stored under the title for id 8, then, only if both jump
	 * indexes are non-negative, sets the host's state and selects the target buttons on its two
	 * subtitle bars; hostActivity must already have been set through setHostActivity.
	 */
	public void onItemClick() {
		if (selectedRow == null)
			return;
		String futuresCode = selectedRow.get(tableInfo.idTitles.get(8))
				.toString();
		FunctionInfo.ChangeIndexes indexes = tableInfo.head;
		int func = indexes.jumpMain;
		int pane = indexes.jumpSub;

		if (func >= 0 && pane >= 0) {
			TradeTabHost_Base tradeTabActivity = hostActivity;
			
			tradeTabActivity.isPaused =true;
			
			tradeTabActivity.accountId = futuresCode;
			tradeTabActivity.subTitle1.setSelectedButtonByIndex(func);
			hostActivity.subTitle2.setSelectedButtonByIndex(tableInfo.head.jumpSub);
		} else
			Logger.logError("TradeIPO_Appliable", "onItemClick--->change_index<0!");
	}
	
	/**
	 * Restores the saved label for the two known date buttons and appends the date; monthOfYear is
	 * zero-based, and unlike initViews this text has no zero padding, so month index 2 shows as
	 * 3月.
	 */
	public void setDateText(int buttonId, int year, int monthOfYear, int dayOfMonth) {
		Button btn = (Button) findViewById(buttonId);
		if (btn == null)
			return;
		
		if (buttonId == R.id.btn_date_start)
			btn.setText(startDateLabel);
		else if (buttonId == R.id.btn_date_end)
			btn.setText(endDateLabel);
		
		btn.setText(btn.getText() + String.valueOf(year) + "年"
				+ (monthOfYear + 1) + "月" + dayOfMonth + "日");
	}

}
