/*
 * Shows trade query results for a start and end date in a two-part scrolling table, and leaves the
 * request, row extraction and detail view to subclasses. onCreate sets the title and a default
 * date range of one month. A subclass then sets requestId, calls loadConfig, bindViews,
 * buildHeader and bindListeners in that order, and sends its request. A DataTable reply reaches
 * handleDataMessage, and loadListData turns each row into a map with getRowData and into a cell
 * row with buildItem. It stores both at startPos plus the row index. Timeout, disconnect, lock and
 * error replies stop loading, and then either close the screen or show an alert.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import app.model.DataTable;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.rzrq.RR_TradeQueryActivity;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;
import obnonia.qlmobile.ui.DialogUtil;

public class SH_TradeQuery_HVList_Base extends Activity {

	/**
	 * Read from the launching intent's "Type" extra, and 0 when the extra is absent.
	 */
	public int type = 0;

	/**
	 * loadConfig passes this to app.initConfig, so a subclass must set it before it calls
	 * loadConfig.
	 */
	protected int requestId = 0;

	public QLMobile app;
	protected Context context;

	protected Button backButton;
	protected Button startDateButton;
	protected Button endDateButton;
	protected Button queryButton;
	protected HVListView listView;
	protected TradeListAdapter adapter;

	protected Intent detailIntent = null;
	protected int visibleCount = 0;
	protected int firstVisiblePos = 0;
	protected int loadedCount = 0;
	/**
	 * Number of rows asked for per request; only the subclasses' sendRequest passes it to the
	 * session.
	 */
	protected int pageSize = 50;
	protected int totalNum;
	/**
	 * List index at which rows of the current result are stored; the subclasses' sendRequest
	 * resets it to 0 before a fresh query.
	 */
	protected int startPos = 0;	

	protected int startYear;
	protected int endYear;
	protected int startMonth;
	protected int endMonth;
	protected int startDay;
	protected int endDay;
	protected boolean pending = false;
	protected String startDate;
	protected String endDate;
	protected String startDateDefault;
	protected String endDateDefault;
	/**
	 * Each getRowData call writes this and the buildItem call that follows reads it, so the two
	 * must run in that order for the same row.
	 */
	protected int rowColorKey;

	protected int requestType; 
	/**
	 * loadConfig fills these from the app's config: heads labels the columns, keys names each
	 * field in a row map, and showids gives the DataTable column read for the key at the same
	 * index.
	 */
	protected CharSequence heads[];
	protected CharSequence keys[];
	protected int showids[];

	/**
	 * Latest reply table, which handleDataMessage replaces.
	 */
	protected DataTable result = new DataTable();

	protected View.OnClickListener backClickListener;
	protected View.OnClickListener queryClickListener;
	protected View.OnClickListener startDateClickListener;
	protected View.OnClickListener endDateClickListener;
	protected AdapterView.OnItemClickListener itemClickListener;

	protected AbsListView.OnScrollListener scrollListener;
	protected boolean loading;
	public ArrayList<CellList> itemList;
	public ArrayList<Map<String, String>> rowDataList;

	/**
	 * Passed to the list adapter and, in the subclasses, to the trade session for its replies.
	 */
	protected Handler handler = new HVListBaseHandler(this);

	/**
	 * 日期修改Listener
	 */
	public DatePickerDialog.OnDateSetListener startDateListener = new HVListBaseStartDateListener(this);
	public DatePickerDialog.OnDateSetListener endDateListener = new HVListBaseEndDateListener(this);


	/**
	 * Hook that returns one row of result as a map keyed by keys; a null return makes loadListData
	 * stop.
	 */
	protected Map<String, String> getRowData(int row){
		return null;
	}  
	
	/**
	 * Hook that issues the query; the subclasses treat a nonzero argument as a request to clear
	 * the lists first.
	 */
	protected void sendRequest(int startPos){}

	/**
	 * Hook that shows a row's detail; the subclasses read the row index from msg.arg1.
	 */
	protected void openDetail(Message msg){}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_query_hvlist_base);

		TextView title = (TextView) findViewById(R.id.title);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, and "Title" sets the header text.
		title.setText(extras.getString("Title"));
		type = extras.getInt("Type", 0);

		app = (QLMobile) getApplication();
		context = this;

		// 结束日期默认为今天
		Calendar calendar = Calendar.getInstance();
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 开始日期默认为一个月前的次日
		Calendar start = (Calendar) calendar.clone();
		// The clone keeps calendar on today for the end fields; adding MONTH and then DAY_OF_MONTH
		// lets Calendar carry over month and year ends.
		start.add(Calendar.MONTH, -1);
		start.add(Calendar.DAY_OF_MONTH, 1);
		startYear = start.get(Calendar.YEAR);
		startMonth = start.get(Calendar.MONTH);
		startDay = start.get(Calendar.DAY_OF_MONTH);

		// Calendar months start at zero, hence the + 1: a month field of 2 becomes "03", which
		// gives yyyy/MM/dd text for the request.
		startDate = startYear + "/" + Utils.padTwoDigits(startMonth + 1) + "/" + Utils.padTwoDigits(startDay);
		endDate = endYear + "/" + Utils.padTwoDigits(endMonth + 1) + "/" + Utils.padTwoDigits(endDay);

		Button startButton = (Button) findViewById(R.id.btn_date_start);
		// The layout label is kept so setDateText can rebuild the text after a new pick instead of
		// appending to the old date.
		startDateDefault = startButton.getText().toString();
		startButton.setText(startButton.getText() + String.valueOf(startYear) + "年" + Utils.padTwoDigits(startMonth + 1) + "月" + Utils.padTwoDigits(startDay) + "日");

		Button endButton = (Button) findViewById(R.id.btn_date_end);
		endDateDefault = endButton.getText().toString();
		endButton.setText(endButton.getText() + String.valueOf(endYear) + "年" + Utils.padTwoDigits(endMonth + 1) + "月" + Utils.padTwoDigits(endDay) + "日");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 1 edits the start date and id 2 the end date; any other id gives no dialog.
		if (id == 1) {
			return new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
		}
		if (id == 2) {
			return new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Activity reuses a managed dialog once it has been created, so the picker is reset here
		// to the current fields each time it is shown.
		if (id == 1) {
			((DatePickerDialog) dialog).updateDate(startYear, startMonth, startDay);
		} else if (id == 2) {
			((DatePickerDialog) dialog).updateDate(endYear, endMonth, endDay);
		}
	}
	
	public void setDateText(int parentId, int year, int month, int day) {
		Button btn_date = (Button) findViewById(parentId);
		if (btn_date == null){
			return;
		}

		// Restoring the saved label before appending means repeated picks replace the date instead
		// of stacking; the month is shown as month + 1.
		if(parentId == R.id.btn_date_start){
			// 开始日期
			btn_date.setText(this.startDateDefault);
		}
		else if(parentId == R.id.btn_date_end){
			// 结束日期
			btn_date.setText(this.endDateDefault);
		}

		btn_date.setText(btn_date.getText() + String.valueOf(year) + "年" + Utils.padTwoDigits(month + 1) + "月" + Utils.padTwoDigits(day) + "日" );
	}

	/**
	 * 控件初始化
	 */
	protected void bindViews(){
		// Each view is looked up only while it is still null, so a second call keeps the existing
		// views and adapter.
		if(backButton == null)
			backButton   = (Button) findViewById(R.id.btn_back);
		
		if(queryButton == null)
			queryButton = (Button) findViewById(R.id.btn_query);
		
		if(startDateButton == null)
			startDateButton = (Button) findViewById(R.id.btn_date_start);
		if(endDateButton == null)
			endDateButton = (Button) findViewById(R.id.btn_date_end);

		if(listView == null){
			listView = (HVListView) findViewById(R.id.listview);

			// 列表内容初始化
			itemList = new ArrayList<CellList>();
			rowDataList = new ArrayList<Map<String, String>>();
			// loadListData later fills these same lists and calls notifyDataSetChanged on this
			// adapter.
			adapter = new TradeListAdapter(app, context, handler,this.listView, itemList, 32);
			
			listView.setAdapter(adapter);
			// The footer stays hidden until a subclass request sets loading.
			adapter.setFooterVisible(false);	
		}
	}

	/**
	 * 设置监听事件
	 */
	protected void bindListeners(){
		// 标题栏退出按钮
		backClickListener = new HVListBaseFinishClickListener(this);
		// bindViews must have run first, because the buttons and the list view are used here.
		backButton.setOnClickListener(backClickListener);

		// 查询按钮
		queryClickListener = new HVListBaseQueryClickListener(this);
		queryButton.setOnClickListener(queryClickListener);

		// These are created here but attached only by subclasses that offer date selection.
		startDateClickListener = new HVListBaseDialogOneClickListener(this);
		endDateClickListener = new HVListBaseDialogTwoClickListener(this);

		// 列表滚动事件
		scrollListener = new HVListBaseScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * 加载配置文件
	 */
	public void loadConfig(){

		// initConfig runs with requestId before the three arrays are read, so the header and row
		// fields follow that request's configuration.
		app.initConfig(this.requestId);

		// 加载表头
		heads = app.tradeChoiceNames;
		keys = app.tradeDetailNames;
		showids = app.tradeDetailIds;
	}

	/**
	 * 设置列表头
	 */
	protected void buildHeader(){
		// Clearing the old header first keeps a rebuild from stacking header rows.
		LinearLayout layout = (LinearLayout) findViewById(R.id.listheader);
		layout.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout header = (LinearLayout) inflater.inflate(R.layout.tradehv_list_item, null);

		LinearLayout head1 = (LinearLayout) header.findViewById(R.id.item1);
		LinearLayout head2 = (LinearLayout) header.findViewById(R.id.head);

		header.setVerticalGravity(Gravity.CENTER);
		head1.setVerticalGravity(Gravity.CENTER);
		head2.setVerticalGravity(Gravity.CENTER);

		// 设置head1的位置和大小
		ViewGroup.LayoutParams lp_head1 = head1.getLayoutParams();
		// The first column is fixed at 100dp, and head2 gets 100dp for each remaining label; six
		// heads, for example, give head2 500dp.
		lp_head1.width = DensityUtil.dipToPx(context, 100);
		head1.removeAllViews();
		head1.setLayoutParams(lp_head1);

		head1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams lp_head2 = head2.getLayoutParams();
		lp_head2.width = DensityUtil.dipToPx(context, (heads.length - 1) * 100);
		head2.setLayoutParams(lp_head2);

		// 添加表头字段
		if (heads != null){
			// 设置第一列对应表头
			TextView text1 = new TextView(context);
			LinearLayout.LayoutParams lp_text1 = new LinearLayout.LayoutParams(
					DensityUtil.dipToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17f);

			text1.setGravity(Gravity.CENTER);
			// Labels of eight or more characters use 12sp text, and shorter ones use 14sp.
			if (heads[0].length() >= 8){
				text1.setTextSize(12);
			}
			else{
				text1.setTextSize(14);
			}

			text1.setText(heads[0]);
			head1.addView(text1, lp_text1);

			// 设置除了第一列之外的表头字段
			for(int i = 1; i < heads.length; i++){
				TextView newText2 = new TextView(context);
				LinearLayout.LayoutParams lp_text2 = new LinearLayout.LayoutParams(
						DensityUtil.dipToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17f);

				newText2.setGravity(Gravity.CENTER);
				if (heads[i].length() >= 8){
					newText2.setTextSize(12);
				}
				else{
					newText2.setTextSize(14);
				}

				newText2.setText(heads[i]);
				head2.addView(newText2, lp_text2);
			}
		}
		else{
			Logger.logError("SH_TradeQuery_HVList_Base", "heads==null!");
		}

		layout.addView(header);

		// 设置HVListView的表头和两列的宽度
		listView.mListHead = head2;
		listView.setWidth(lp_head2.width);
	}

	/**
	 * 构造列表数据
	 */
	protected void loadListData(){
		// A total of zero clears both lists, so an empty result leaves no old rows behind.
		totalNum = app.queryTotalNum; // 总共拥有条目数
		
		if(totalNum == 0){
			rowDataList.clear();
			itemList.clear();
		}
		
		int num = result.getRowCount();
		Logger.logInfoTag("SH_TradeQuery_HVList_Base", "loadListData num = " + num +", mTotalNum = " + totalNum +", mStartPos = " + startPos);
		
		StockItem items[] = new StockItem[num];

		for (int i = 0; i < result.getRowCount(); i++) {
			
			// Rows past the reported total are dropped: with startPos 0, totalNum 3 and five rows
			// in result, only rows 0 to 2 are stored.
			if(startPos + i + 1 > totalNum)
				break;
			
			// getRowData also sets the rowColorKey that buildItem reads below; a null row ends the
			// method before the adapter is notified.
			Map<String, String> data = getRowData(i);
			if (data == null){
				Logger.logError("SH_TradeQuery_HVList_Base", "loadDetailInfo = null");
				return;
			}
			
			// Filled positions are overwritten and new ones appended, which keeps rowDataList and
			// itemList aligned by index so a tapped index fits both.
			if(startPos + i < rowDataList.size())
				rowDataList.set(startPos + i, data);
			else
				rowDataList.add(data);
			
			CellList item = buildItem(data);
			
			if(startPos + i < itemList.size())
				itemList.set(startPos + i, item);
			else
				itemList.add(item);
		}

		adapter.notifyDataSetChanged();
	}

	protected CellList buildItem(Map<String, String> data){

		CellList item = new CellList();

		// 行字体颜色
		int color = getRowColor(rowColorKey);

		// 设置第一、二列的位置和大小
		int headsize = DensityUtil.dipToPx(context, 100);

		// Cells follow app.tradeCodeIds: each code is mapped through tradeDetailMap to a key of
		// the row map, and every cell is 100dp wide in the row's color.
		for (int i = 0; i < app.tradeCodeIds.size(); i++)
		{
			String value = data.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i)));
			Logger.logDebug("SH_TradeQuery_HVList_Base", "getListData--->mMyApp.tradeHV_cfg_array_ColItems.get(i) = " + app.tradeCodeIds.get(i));
			item.addItem(value, headsize, color);
		}
		return item;
	}

	/**
	 * Keys 1, 5, 48 and 50 give red, keys 2, 6, 49 and 51 give green, and any other key gives
	 * black.
	 */
	public int getRowColor(int colorKey)
	{
		int color = Color.BLACK;

		switch (colorKey){
		case 1:
		case 5:
		case 48:
		case 50:
			color = TradeColors.RED; // 红色
			break;

		case 2:
		case 6:
		case 49:
		case 51:
			color = TradeColors.GREEN;  // 绿色
			break;

		default:
			color = Color.BLACK;  // 黑色
		}

		return color;
	}

	protected void handleDataMessage(Message msg){
		setLoading(false);

		// The reply's obj must be a DataTable; it replaces result before loadListData reads it.
		result = (DataTable)msg.obj;

		// 加载列表
		loadListData();
	}

	protected void setLoading(boolean bl){
		// Only clearing is handled: it resets loading and, when an adapter exists, hides the
		// footer.
		if(bl == false){
			if(loading != false)
				loading = false;

			if(adapter != null)
				adapter.setFooterVisible(false);
		}
	}

	protected void handleTimeoutMessage(Message msg){
		Logger.logDebug("SH_TradeQuery_HVList_Base", "proc_MSG_TIMEOUT");

		setLoading(false);

		// The screen closes first, and the notice is passed on only when trade login has
		// completed.
		finish();

		if(app.tradeLoginDone){
			// For server port 5 (margin trading) the dialog goes to rrTradeQueryActivity when it is
			// set, otherwise to rrTradeNotifier.
			if(app.accountProperty.value == 5){
				// When accountProperty is 5 and app.rrQueryActivity is set, that activity shows
				// the dialog; otherwise mainTabHost handles the message.
				RR_TradeQueryActivity act = app.rrQueryActivity;
				if(act != null)
					act.showTimeoutDialog();
				else
					app.mainTabHost.handleTimeout(msg);
			}else{
				app.mainTabHost.handleTimeout(msg);
			}
		}
	}

	/**
	 * Routed the same way as handleTimeoutMessage, but with the disconnect dialog or handler.
	 */
	protected void handleDisconnectMessage(Message msg){
		Logger.logDebug("SH_TradeQuery_HVList_Base", "proc_MSG_DISCONNECT");

		setLoading(false);

		finish();

		if(app.tradeLoginDone){
			if(app.accountProperty.value == 5){
				RR_TradeQueryActivity act = app.rrQueryActivity;
				if(act != null)
					act.showDisconnectDialog();
				else
					app.mainTabHost.handleDisconnect(msg);
			}else{
				app.mainTabHost.handleDisconnect(msg);
			}
		}
	}

	/**
	 * Routed the same way as handleTimeoutMessage, for the lock case.
	 */
	protected void handleLockMessage(Message msg){
		Logger.logDebug("SH_TradeQuery_HVList_Base", "proc_MSG_LOCK");

		setLoading(false);

		finish();

		if(app.tradeLoginDone){
			if(app.accountProperty.value == 5){
				RR_TradeQueryActivity act = app.rrQueryActivity;
				if(act != null)
					act.showLockDialog();
				else
					app.mainTabHost.handleLock(msg);
			}else{
				app.mainTabHost.handleLock(msg);
			}
		}
	}  

	protected void handleErrorMessage(Message msg){
		Logger.logDebug("SH_TradeQuery_HVList_Base", "proc_MSG_RET_ERROR");

		setLoading(false);

		// obj must be a String; an empty message shows no alert, and the screen stays open in
		// either case.
		String error = (String)msg.obj;

		if(error.length() > 0)
			DialogUtil.showAlert(this, "提示", error);
	}  

}
