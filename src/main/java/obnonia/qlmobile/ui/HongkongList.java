/*
 * Shows a paged, sortable quote list for one of seven Hong Kong market segments, picked by a
 * sub-title tab or by a "sub_title_id" extra. onCreate wires the handler, sub-title bar, column
 * config, list and header in that order, and onResume then resets the paging and sort state and
 * sends the first request. requestData chooses between two request kinds by the selected sub-title
 * button, and loadListData and fillItems turn the records held by the application into row cells.
 * startPos, pageSize, sortFlags and sortAscending are shared by every reset path and must be set
 * before each request goes out.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import app.model.SubTitleItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.PageInfo;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.Ctrl_SubTitle;

public class HongkongList extends BaseActivity
{
	static final String TAG = "HongkongList";

	/**
	 * Sub-title button IDs in market order; marketIndex is an offset from the first, so ID 17
	 * gives index 3. setSortParams and marketCodeFor switch on these same values.
	 */
	private static final int[] subTitleIds = { 14, 15, 16, 17, 18, 19, 20 };

	HVListView listView;
	FooterListAdapter adapter;
	private ArrayList<MyListItemView.ItemData> items;
	private ArrayList<QuoteRecord> stocks = new ArrayList<QuoteRecord>();

	private Intent pendingIntent = null;

	static final String[] marketNamesCopy = { 
		"香港指数", "香港主板", "香港创业", "香港窝轮", "香港牛熊", "香港国企", "香港红筹" 
		};
	/**
	 * Points at the same array as marketNamesCopy rather than a copy, so a change to an element
	 * shows in both.
	 */
	static final String[] marketNames = marketNamesCopy;
	int marketIndex = 0;

	private static final CharSequence[] sortTypeNames = { "幅度", "涨跌", "总量", "金额", "换手" };
	/**
	 * Parallel to sortTypeNames by index: resetAndReload puts sortTypeCodes[sortTypeIndex] into
	 * sortFlags, so index 2 ("总量") sends 6.
	 */
	private static final int[] sortTypeCodes = { 1, 2, 6, 7, 4 };
	int sortTypeIndex = 0;

	private static final CharSequence[] sortOrderNames = { "正序", "逆序" };
	int sortOrderIndex = 0;

	int visibleCount = 0;
	int firstVisiblePos = 0;
	int loadedCount = 0;

	/**
	 * startPos and pageSize form the window sent with each request; every reset path sets them
	 * back to 0 and 10, and loadListData overwrites startPos from the reply's page info.
	 */
	int pageSize = 10;
	int startPos = 0;
	int reserved = 0;

	int totalCount;

	/**
	 * The low seven bits hold a sort type code and bit 0x80 is set while sortAscending is false,
	 * so code 6 with sortAscending false is 6 | 0x80 = 134.
	 */
	int sortFlags = 0;
	/**
	 * requestType and requestSortField are set only by setSortParams, from a sub-title ID.
	 */
	private int requestType = 0;
	private int requestSortField = 0;
	boolean sortAscending = true;
	int defaultPage = 1;
	boolean needRefresh;
	/**
	 * Passed to app.initHqConfig to pick the column configuration.
	 */
	public int requestCode = 1001;

	/**
	 * Header labels in column order; updateSortArrow indexes this list by headTitles position, so
	 * initHeader must rebuild both to the same length.
	 */
	private ArrayList<TextView> headViews = new ArrayList<TextView>();
	int headIndex = 0;

	Button switchButton;
	
	private ArrayList<SubTitleItem> subTitleItems = new ArrayList<SubTitleItem>();
	public Ctrl_SubTitle subTitleView;

	CharSequence[] headTitles;
	private CharSequence[] headCodes;
	private int[] headFieldIds;

	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected View.OnClickListener headClickListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mystock);
		
		Bundle extra = getIntent().getExtras();
		if(extra != null)
		{
			// Bundle.getInt returns 0 for a missing key, which leaves marketIndex at 0.
			int sub_title_id = extra.getInt("sub_title_id");
			if(sub_title_id > 0)
			{
				// IDs must lie in 14..20 for the index to fit marketNames at the title line below.
				marketIndex = sub_title_id - subTitleIds[0];
				Logger.logDebug(TAG, "onCreate--->sub_title_id = " + sub_title_id);
			}
		}
		
		//设置标题
		TextView title = (TextView)this.findViewById(R.id.title);
		title.setText(marketNames[marketIndex]);
		
		app = (QLMobile) getApplication();
		context = this;
		
		// Registers this instance on the application; onDestroy clears the slot only while it
		// still points here.
		app.hongkongList = this;

		// Order matters: the handler must exist before any request, app is needed by initSubTitle,
		// initConfig fills headTitles for initHeader, and initViews creates the adapter used just
		// below.
		initCallback();
		initSubTitle();		
		initConfig();
		initViews();
		initHeader();
		initListeners();
		
		needRefresh = true;
		adapter.setFooterVisible(true);

		startPos = 0;
		pageSize = 10;
	
		// This passes marketIndex + 14, so marketIndex 2 gives 16, which selects sort field 11.
		setSortParams(marketIndex + subTitleIds[0]);
		// Starts with no sort code, sortAscending true and the first column marked.
		sortFlags = 0;
		sortAscending = true;
		sortFlags = sortFlags & 0x7F;		
		headIndex = 0;		
	}

	@Override
	protected void onDestroy()
	{
		if (app != null && app.hongkongList == this)
			app.hongkongList = null;
		super.onDestroy();
	}

	/**
	 * 打开Menu时调用
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Menu IDs 1, 2 and 3 open single-choice dialogs for market, sort type and sort order,
		// each preselecting the current index; any other ID is left unhandled.
		switch (item.getItemId())
		{
		case 1:
			new AlertDialog.Builder(this).setTitle("选择市场")
					.setSingleChoiceItems(marketNames, marketIndex,
							new HongkongChoiceListener(this))
					.setNegativeButton("取消", null).show();
			return true;
		case 2:
			new AlertDialog.Builder(this).setTitle("排序类别")
					.setSingleChoiceItems(sortTypeNames, sortTypeIndex,
							new HongkongSortClickListener(this))
					.setNegativeButton("取消", null).show();
			return true;
		case 3:
			new AlertDialog.Builder(this).setTitle("排序次序")
					.setSingleChoiceItems(sortOrderNames, sortOrderIndex,
							new OrderChoiceListener(this))
					.setNegativeButton("取消", null).show();
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	protected void initListeners()
	{
		itemClickListener = new HongkongItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);

		scrollListener = new HongkongListScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * Restarts from the first page under a new sort type. sortFlags is replaced by the bare code,
	 * dropping bit 0x80, so sortAscending and sortOrderIndex are reset to match.
	 */
	final void resetAndReload()
	{
		startPos = 0;
		pageSize = 10;
		
		items.clear();

		needRefresh = true;
		adapter.setFooterVisible(true);
		
		listView.setSelectionAfterHeaderView();
		
		sortOrderIndex = 0;
		sortAscending = true;
		sortFlags = sortTypeCodes[sortTypeIndex];

		requestData();
	}
	
	/**
	 * Builds placeholder rows holding only name and code, padded with "----" so each row has
	 * headFieldIds.length cells, one per header column; with fewer than two field IDs no padding
	 * is added.
	 */
	final void fillItems()
	{
		ArrayList<QuoteRecord> list = app.getQuoteRecords();

		items.clear();
		for (int x = 0; x < list.size(); x++)
		{
			MyListItemView.ItemData item = new MyListItemView.ItemData();

			item.addCell(list.get(x).stockName, 80, Color.GRAY);
			item.addCell(list.get(x).stockCode, 80, Color.WHITE);

			for (int i = 2; i < headFieldIds.length; i++)
			{
				item.addCell("----", 80, Color.WHITE);
			}

			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears rows and records and the sort state. Passing the first header view makes
	 * updateSortArrow strip any arrow and then stop, since that view's text equals headTitles[0];
	 * headViews must already be filled by initHeader.
	 */
	private void resetState()
	{
		startPos = 0;
		pageSize = 10;		
		items.clear();
		stocks.clear();

		sortFlags = 0;
		sortAscending = true;		
		sortFlags = sortFlags & 0x7F;

		updateSortArrow(headViews.get(0));
		headIndex = 0;
	}

	/**
	 * Turns each record into cells in headFieldIds order and writes it at startPos + x, replacing
	 * existing rows or appending. With startPos 10, 12 rows and 10 records, rows 10 and 11 are
	 * replaced and eight rows are appended; a startPos past the end appends right after the last
	 * row.
	 */
	final void loadListData()
	{
		Logger.logDebug(TAG, "loadListData");
		PageInfo pageInfo = app.pageInfo;
		totalCount = pageInfo.totalCount;
		startPos = pageInfo.startPos;

		ArrayList<QuoteRecord> list = app.getQuoteRecords();

		for (int x = 0; x < list.size(); x++)
		{
			QuoteRecord data = list.get(x);
			MyListItemView.ItemData item = new MyListItemView.ItemData();
			for (int i = 0; i < headFieldIds.length; i++)
			{
				QuoteRecord.DisplayField field = data.getDisplayField(headFieldIds[i]);
				item.addCell(field.text, 80, field.color);
			}
			item.trend = data.totalBid;
			
			if (startPos + x < items.size())
			{
				items.set(startPos + x, item);
			}
			else
				items.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the header: the first label sits in the fixed item1 block and the rest in head,
	 * whose width must equal the sum of their widths. With 7 titles head is 80 × 5 + 120 = 520 dp.
	 */
	protected void initHeader()
	{
		if(headClickListener == null)
			headClickListener = new HongkongListHeaderClickListener(this);

		LinearLayout header1 = (LinearLayout)findViewById(R.id.listheader);
		header1.removeAllViews();
		headViews.clear();
		LinearLayout header2 = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.hq_list_item, null);
		LinearLayout item1 = (LinearLayout) header2.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) header2.findViewById(R.id.head);
		header2.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);
		
		ViewGroup.LayoutParams lp11 = item1.getLayoutParams();
		lp11.width = DensityUtil.dip2px(context, 100);
		item1.removeAllViews();
		item1.setLayoutParams(lp11);
		item1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams lp12 = head.getLayoutParams();
		lp12.width = DensityUtil.dip2px(context, 80 * (headTitles.length - 2) + 120);
		head.setLayoutParams(lp12);

		if(headTitles != null)
		{
			TextView text1 = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 120), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			text1.setGravity(Gravity.CENTER);
			text1.setTextSize(16);
			text1.setText(headTitles[0]);
			text1.setTextColor(Color.GRAY);
			text1.setOnClickListener(headClickListener);
			item1.addView(text1, params);
			headViews.add(text1);
	
			for (int i = 1; i < headTitles.length; i++)
			{
				TextView text2 = new TextView(context);
				// The second column is 120 dp and the rest 80 dp, which is what the head width
				// above adds up.
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, i == 1 ? 120 : 80), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				text2.setGravity(Gravity.CENTER);
				text2.setTextSize(16);
				text2.setText(headTitles[i]);
				text2.setTextColor(Color.GRAY);
				text2.setOnClickListener(headClickListener);
				head.addView(text2, params2);
				headViews.add(text2);
			} // for i
		}else
			Logger.logError(TAG, "heads==null!");

		header1.addView(header2);
		// Hands the scrolling header block and its width to the list view.
		listView.mListHead = head;
		listView.setWidth(lp12.width);
	}

	protected void initViews()
	{
		// The list, row list and adapter are created only once, so later calls keep the same items
		// list the adapter was given.
		if (listView == null)
		{
			listView = (HVListView) findViewById(R.id.listview);
			items = new ArrayList<MyListItemView.ItemData>();
			adapter = new FooterListAdapter(app, this, listView, items, 1);

			listView.setAdapter(adapter);
		}

		switchButton = (Button)findViewById(R.id.btn_switch);
		switchButton.setVisibility(View.GONE);
		switchButton.setOnClickListener(new HongkongListSortSwitchListener(this));
		
		//搜索按钮
		Button searchButton = (Button)findViewById(R.id.search_btn);
		View.OnClickListener searchBtnListener = new HongkongListClickListener(this);
		searchButton.setOnClickListener(searchBtnListener);
		
		//市场选择按钮
		ImageButton marketBtn = (ImageButton)findViewById(R.id.setting_btn);
		View.OnClickListener marketBtnListener = new MarketPickerClickListener(this);
		marketBtn.setOnClickListener(marketBtnListener);
		marketBtn.setVisibility(View.GONE);
	}

	/**
	 * Reloads the column config and requests again from the current startPos; in onResume,
	 * resetState has already set that to 0.
	 */
	public void refreshView()
	{
		Logger.logDebug(TAG, "refreshCtrls");
		
		if(items.size() > 0)
			listView.resetScroll();
	
		initConfig();
		needRefresh = true;
		adapter.setFooterVisible(true);
		
		requestData();
	}

	protected void initConfig()
	{
		Logger.logInfoTag(TAG, "initConfig");		
		
		app.initHqConfig(requestCode);   
		
		headTitles = app.hqChoiceNames;
		headCodes = app.hqDetailNames;
		headFieldIds = app.hqFieldIds;
	}
	
	/**
	 * Only IDs 19 and 20 map to a market code; any other ID gives an empty string, and requestData
	 * calls this only for those two.
	 */
	private String marketCodeFor(int btnID)
	{
		String marketCode = new String();
		
		switch(btnID)
		{
			case 19:
				marketCode += "505001";
				break;
			case 20:
				marketCode += "505003";
				break;
		}
		return marketCode;
	}

	protected void initCallback()
	{
		handler = new HongkongListHandler(this, this);
	}

	/**
	 * Every listed ID sets request type 3, with sort field 0 for 19 and 20; an ID not listed
	 * leaves the previous values.
	 */
	private void setSortParams(int headID)
	{
		switch (headID)
		{
		case 14:
			requestType = 3;
			requestSortField = 1;
			break;

		case 15:
			requestType = 3;
			requestSortField = 10;
			break;
		case 16:
			requestType = 3;
			requestSortField = 11;
			break;
		case 17:
			requestType = 3;
			requestSortField = 12;
			break;
		case 18:
			requestType = 3;
			requestSortField = 14;
			break;
		case 19:
			requestType = 3;
			requestSortField = 0;
			break;
		case 20:
			requestType = 3;
			requestSortField = 0;
			break;
		}		
	}

	/**
	 * Pairs each market name with ID 14 + i and selects button 14 + marketIndex. Items are
	 * appended on every call, and only onCreate calls it.
	 */
	protected void initSubTitle()
	{
		for (int i = 0; i < marketNamesCopy.length; i++)
		{
			SubTitleItem item = new SubTitleItem(subTitleIds[i], marketNamesCopy[i]);
			subTitleItems.add(item);
		}
		
		if(subTitleView == null)
			subTitleView = (Ctrl_SubTitle)findViewById(R.id.sub_title);
		int height = (int) getResources().getDimension(R.dimen.sub_title_height);
		subTitleView.updateView(0, app.displayMetrics.widthPixels, height, subTitleIds[0] + marketIndex, "港股", subTitleItems);
		
		subTitleView.setOnButtonChangedListener(new HongkongListSubTitleListener(this));
	}
	
	/**
	 * Flips sortAscending and bit 0x80 while keeping the low bits, so 0x01 becomes 0x81 and then
	 * 0x01 again; the list is emptied first so the reply fills it from row 0.
	 */
	final void toggleSortOrder()
	{
		startPos = 0;
		pageSize = 10;		
		items.clear();

		needRefresh = true;
		adapter.setFooterVisible(true);
		listView.setSelectionAfterHeaderView();
		
		if (sortAscending)
		{
			sortAscending = false;
			sortFlags |= 0x80;

		} else
		{
			sortAscending = true;
			sortFlags = sortFlags & 0x7F;		
		}
		requestData();
	}
	
	final void requestData()
	{
		// Buttons 19 and 20 send a market-code request; all others send a sort request built from
		// requestType and requestSortField.
		if (subTitleView.getSelectedButtonID() == 19 || 
				subTitleView.getSelectedButtonID() == 20)		
				request24(marketCodeFor(subTitleView.getSelectedButtonID()),
						sortFlags, startPos, pageSize);
		else
			requestStockSort(requestType, requestSortField, sortFlags, startPos,
					pageSize);
	}
	
	private void request24(String marketCode, int sortFlags2, int pPosition,
			int pSize)
	{
		Logger.logDebug(TAG, "Request24--->pos: " + pPosition + " num: " + pSize);
		// The handler is registered before sending so the reply reaches this activity.
		app.setHqHandler(handler);
		obnonia.qlmobile.net.RequestSender.sendRequest19(app.hqNet,
				marketCode, sortFlags2, 1,
				pPosition, pSize, "");
	}
	
	void onChangeMarket(int activityID)
	{
		Logger.logDebug(TAG, "OnChangeMarketRequest--->index = " + activityID);
		startPos = 0;
		pageSize = 10;		
		items.clear();
		needRefresh = true;
		adapter.setFooterVisible(true);
		//设置标题
		TextView title = (TextView)this.findViewById(R.id.title);
		// The title reads marketIndex, not activityID, so the caller must update marketIndex
		// before calling.
		title.setText(marketNames[marketIndex]);
		
		listView.setSelectionAfterHeaderView();

		setSortParams(activityID);		
		requestData();
	}
	
	private void requestStockSort(int pRequestType, int pRequestSortField,
			int pSortFlags, int pPosition, int pSize)
	{
		Logger.logDebug(TAG, "RequestStockSort--->pos: " + pPosition + " num: " + pSize);
		app.setHqHandler(handler);
		obnonia.qlmobile.net.RequestSender.sendRequest17(app.hqNet, pRequestType,
				pRequestSortField, pSortFlags, pPosition, pSize);
	}
	
	private void updateSortArrow(TextView view)
	{
		// Strips the arrow from the first marked label found and grays it, then marks view with
		// "↓" while sortAscending is true and "↑" otherwise, unless view is the first column.
		for (int i = 0; i < headTitles.length; ++i)
		{
			TextView tv = headViews.get(i);
			if ((tv.getText().toString().endsWith("↓"))
					|| (tv.getText().toString().endsWith("↑")))
			{
				String ch = tv.getText().toString().substring(0,
						tv.getText().length() - 1);
				tv.setText(ch);
				tv.setTextColor(Color.GRAY);
				break;
			}
		}
		if (view.getText().toString()
				.compareToIgnoreCase(headTitles[0].toString()) == 0)
			return;
		if (sortAscending)
		{
			view.setText(view.getText() + "↓");
			view.setTextColor(Color.YELLOW);
		} else
		{
			view.setText(view.getText() + "↑");
			view.setTextColor(Color.YELLOW);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Reports every key as unhandled without passing it to the superclass.
		return false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume also runs right after onCreate, so the first load happens here.
		resetState();
		refreshView();
	}

}
