/*
 * A list of index quotes that a user can sort, drawn inside this LinearLayout, with a fixed first
 * header column and a header part that scrolls sideways. The constructors run initView, which
 * loads column titles and field ids from the application for funcId, builds the adapter over the
 * shared items list, creates one header TextView per title and binds the click and scroll
 * listeners. sendRequest clears the rows, shows the loading footer and asks for the first page
 * through RequestSender. handleMessage hides the footer and rebuilds the rows from the
 * application's current quote records.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseMessageHandler;
import obnonia.qlmobile.ui.FooterListAdapter;
import obnonia.qlmobile.ui.MyListItemView;

public class Ctrl_StockSort_ZhiShu extends LinearLayout {
	public static final String TAG = Ctrl_StockSort_ZhiShu.class
			.getSimpleName();
	protected View rootView;
	protected QLMobile app;
	/**
	 * A shallow copy of the application's quote records, replaced on each load, so later changes
	 * to the application's list do not alter the rows being built.
	 */
	private ArrayList<QuoteRecord> stocks = new ArrayList<QuoteRecord>();
	private int loadedCount = 0;

	protected Context context;
	BaseMessageHandler handler;

	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected OnClickListener headClickListener;

	HVListView listView;
	FooterListAdapter adapter;
	/**
	 * The same list instance the adapter displays, created once in initListView, so edits here
	 * show up after notifyDataSetChanged.
	 */
	private ArrayList<MyListItemView.ItemData> items = null;
	CharSequence[] titles;
	private CharSequence[] sortKeys;

	private int[] columnIds;
	boolean loading = false;
	int visibleCount = 0;
	int firstVisiblePos = 0;
	int itemCount = 0;
	int total;
	int pageSize = 10;
	int start = 0;
	int lastSortType = 0;
	int sortType = 0;
	boolean ascending = true;
	/**
	 * Passed to initHqConfig to choose the column set; sendRequest re-runs initConfig, so a change
	 * made before sendRequest takes effect on the next request.
	 */
	public int funcId = 1006;
	private ArrayList<TextView> headerViews = new ArrayList<TextView>();
	int selectedColumn = 0;

	public Ctrl_StockSort_ZhiShu(Context context) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	public Ctrl_StockSort_ZhiShu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	/**
	 * Only the first header found ending in an arrow is stripped and greyed, because of the break.
	 * The given header is then marked, unless its text matches the first title ignoring case. For
	 * example, an ascending click on "Change" yields a yellow "Change↓", while the first column
	 * never gets an arrow.
	 */
	final void setHeaderText(TextView header) {
		for (int i = 0; i < titles.length; i++) {
			TextView tv = headerViews.get(i);
			if (tv.getText().toString().endsWith("↓")
					|| tv.getText().toString().endsWith("↑")) {
				tv.setText(tv.getText().toString()
						.substring(0, tv.getText().length() - 1));
				tv.setTextColor(Color.GRAY);
				break;
			}
		}
		if (header.getText().toString().compareToIgnoreCase(titles[0].toString()) == 0)
			return;
		if (ascending) {
			header.setText(header.getText() + "↓");
			header.setTextColor(Color.YELLOW);
		} else {
			header.setText(header.getText() + "↑");
			header.setTextColor(Color.YELLOW);
		}
	}

	public void setHandler(BaseMessageHandler handler) {
		this.handler = handler;
	}

	/**
	 * Rows are written at start+i, so a page replaces rows it already covers and otherwise
	 * appends. With start=10 and ten rows already loaded, i=0 gives index 10 and is added at the
	 * end. The Message content is never read, because all data comes from app.pageInfo and
	 * app.getQuoteRecords().
	 */
	private void loadListData() {
		Logger.logDebug(TAG, "loadListData");
		total = app.pageInfo.totalCount;
		start = app.pageInfo.startIndex;
		stocks = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
		for (int i = 0; i < stocks.size(); i++) {
			final QuoteRecord stock = stocks.get(i);
			MyListItemView.ItemData item = new MyListItemView.ItemData();
			String line=String.valueOf(i);
			for (int j = 0; j < columnIds.length; j++) {
				QuoteRecord.DisplayField dispField = stock
						.getDisplayField(columnIds[j]);
				// One cell of width 80 per configured field id, in columnIds order, so each row
				// lines up with the header built from titles.
				item.addCell(dispField.text, 80, dispField.color);
				line+=", "+dispField.text;
			}
			Logger.logDebug(TAG, line);
			item.trend = stock.totalBid;
			item.radarVisible = stock.direction > 0;
			if(start+i<items.size())
				items.set(start+i, item);
			else
				items.add(item);
		}
		
		adapter.notifyDataSetChanged();
	}

	private void resetPaging() {
		start = 0;
		pageSize = 10;
	}

	private void bindListeners() {
		itemClickListener = new StockSortZhiShuItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);

		scrollListener = new StockSortZhiShuScrollListener(this);
		this.listView.setOnScrollListener(scrollListener);
	}

	/**
	 * The null check keeps the adapter and items list created on the first call, so later calls
	 * reuse them.
	 */
	private void initListView() {
		if (listView == null) {
			listView = (HVListView) rootView.findViewById(R.id.listview);

			items = new ArrayList<MyListItemView.ItemData>();
			adapter = new FooterListAdapter(this.app, context, listView, items,
					9);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * The order matters. initHeader reads titles from initConfig and sets mListHead on the list
	 * view from initListView. resetSort reads headerViews, which initHeader fills.
	 */
	private void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (rootView == null) {
			rootView = LayoutInflater.from(this.context).inflate(
					R.layout.stocksort_zhishu, null);
			addView(rootView);

			final ViewGroup.LayoutParams lp = rootView
					.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(lp);
		}
		initConfig();
		initListView();
		initHeader();

		bindListeners();

		loading = true;
		adapter.setFooterVisible(true);
		resetSort();
		clearData();
	}

	/**
	 * Restores sorting to the first column, ascending. Calling setHeaderText with the first header
	 * removes any arrow from the others and leaves the first unmarked.
	 */
	protected void resetSort() {
		sortType = 0;
		ascending = true;
		sortType &= 0x7F;
		setHeaderText(headerViews.get(0));
		selectedColumn = 0;
	}

	/**
	 * Empties the rows and records without notifying the adapter, so the screen changes only at
	 * the next notifyDataSetChanged.
	 */
	public void clearData() {
		resetPaging();
		items.clear();
		stocks.clear();
	}

	/**
	 * Reloads the config so a changed funcId applies, then asks for the first page. resetPaging in
	 * clearData sets start to 0 and pageSize to 10.
	 */
	public void sendRequest() {
		Logger.logDebug(TAG, "sendRequest");
		loading = true;
		adapter.setFooterVisible(true);
		this.initConfig();
		this.clearData();
		this.app.setHqHandler(handler);
		this.requestStockSort(101, 2, sortType, start, pageSize);

	}

	/**
	 * The first title goes into item1, which has a fixed width of 100dp. The other titles go into
	 * head1, where the second title is 120dp wide and the rest 80dp each. That gives head1 a width
	 * of (n-2)*80+120 dp; for five titles, 120+3*80 = 360dp. head1 and that width are then handed
	 * to the list view.
	 */
	protected void initHeader() {
		Logger.logDebug(TAG, "initHeader");
		if (headClickListener == null) {
			headClickListener = new StockSortZhiShuHeadClickListener(this);
		}

		LinearLayout listhead = (LinearLayout) rootView
				.findViewById(R.id.listheader);

		listhead.removeAllViews();
		headerViews.clear();

		LayoutInflater inflater = LayoutInflater.from(this.context);
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.hq_list_item, null);
		LinearLayout item1 = (LinearLayout) view.findViewById(R.id.item1);
		LinearLayout head1 = (LinearLayout) view.findViewById(R.id.head);
		view.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head1.setVerticalGravity(Gravity.CENTER);
		ViewGroup.LayoutParams lp = item1.getLayoutParams();
		lp.width = DensityUtil.dip2px(context, 100);
		item1.removeAllViews();
		item1.setLayoutParams(lp);
		item1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams lp1 = head1.getLayoutParams();
		lp1.width = DensityUtil.dip2px(context, (titles.length - 2) * 80 + 120);
		head1.setLayoutParams(lp1);

		if (titles != null) {
			TextView tv0 = new TextView(context);
			LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 120), LinearLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			tv0.setGravity(Gravity.CENTER);
			tv0.setTextSize(16);
			tv0.setText(titles[0]);
			tv0.setTextColor(Color.GRAY);
			tv0.setOnClickListener(headClickListener);
			item1.addView(tv0, tvLP);
			headerViews.add(tv0);
			for (int i = 1; i < titles.length; i++) {
				TextView tv = new TextView(context);
				tvLP = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, i == 1 ? 120 : 80),
						LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(16);
				tv.setText(titles[i]);
				tv.setTextColor(Color.GRAY);
				tv.setOnClickListener(headClickListener);
				head1.addView(tv, tvLP);
				headerViews.add(tv);
			}
		} else {
			Logger.logError(TAG, "heads==null!");
		}
		listhead.addView(view);
		this.listView.mListHead = head1;
		listView.setWidth(lp1.width);
		Logger.logDebug(TAG, "mListView.mListHead = " + listView.mListHead);
	}

	/**
	 * titles, sortKeys and columnIds refer to the arrays the application fills in initHqConfig, so
	 * their lengths follow the chosen funcId.
	 */
	public void initConfig() {
		Logger.logInfoTag(TAG, "initConfig");
		app.initHqConfig(funcId);
		titles = this.app.hqChoiceNames;
		sortKeys = this.app.hqDetailNames;
		columnIds = this.app.hqFieldIds;
	}

	/**
	 * Only the first reply after a request hides the footer, and every reply rebuilds the rows.
	 */
	public void handleMessage(Message msg) {
		if (loading) {
			loading = false;
			adapter.setFooterVisible(false);
		}
		loadListData();
	}

	/**
	 * The handler is registered with the application again before the request goes out on
	 * app.hqNet.
	 */
	final void requestStockSort(int actionId, int stockType, int sortType,
			int startPos, int reqCount) {
		Logger.logDebug(TAG, "RequestStockSort--->stocktype = " + stockType
				+ ", sorttype = " + sortType + ", start = " + startPos
				+ ", num = " + reqCount);

		this.app.setHqHandler(handler);
		RequestSender.sendRequest17(app.hqNet, actionId, stockType, sortType, startPos,
				reqCount);
	}

}
