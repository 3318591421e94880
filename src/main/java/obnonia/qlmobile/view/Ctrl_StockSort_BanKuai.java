/*
 * Shows a sector quote board: a paged stock list under a sortable, horizontally scrolling header,
 * four category tabs, and a second "chengFen" view that it swaps in for the list. The constructor
 * builds everything in a fixed order: sub-title tabs, column config, child views, header, then
 * listeners. After that, sort state and rows are reset. sendRequest and onChangeMarketRequest
 * register the handler with the app and send a bulk request. The reply comes back through
 * handleMessage, which either forwards it to the chengFen view or copies the app's shared pageInfo
 * and quote records into the adapter's rows. The app object also supplies the column names and
 * field ids through initConfig.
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

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.PageInfo;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseMessageHandler;
import obnonia.qlmobile.ui.FooterListAdapter;
import obnonia.qlmobile.ui.MyListItemView;
import app.model.QuoteRecord;
import app.model.SubTitleItem;

public class Ctrl_StockSort_BanKuai extends LinearLayout {
	public static final String logTag = "Ctrl_StockSort_BanKuai";
	BaseMessageHandler handler;
	public Ctrl_SubTitle subTitle;
	private TitleChangedListener titleListener;
	private LinearLayout stockListLayout;
	/**
	 * Alternative view shown instead of the stock list when viewType is 1; it also receives the
	 * messages while it is shown.
	 */
	Ctrl_StockSort_BanKuai_ChengFen chengFenView;

	private CharSequence[] subHeads;
	/**
	 * Field ids from the app's config; each id picks one cell of a QuoteRecord in loadListData, in
	 * header order.
	 */
	private int[] columnIndexes;
	protected View rootView;
	HVListView listView;
	/**
	 * Ids of the four tabs; boardId is titleIds[0] + typeIndex, so tab 2 requests board 2.
	 */
	private static final int[] titleIds = new int[] { 0, 1, 2, 3 };
	private static final String[] titles = new String[] { "全部", "行业", "地域", "概念" };

	/**
	 * Rows backing the adapter; loadListData writes row k of a reply to position startIndex + k.
	 */
	private ArrayList<MyListItemView.ItemData> itemList;

	FooterListAdapter adapter;
	/**
	 * True from a request until its first reply, while the adapter's loading footer is shown.
	 */
	boolean loading;
	/**
	 * 0 shows the stock list, 1 shows the chengFen view; handleMessage routes replies by this
	 * value.
	 */
	public int viewType = 0;

	ArrayList<QuoteRecord> stockList = new ArrayList<QuoteRecord>();

	/**
	 * Selected tab, used both as an index into titles and as the offset that gives boardId.
	 */
	int typeIndex = 0;
	int totalCount;

	int visibleCount = 0;
	int firstVisiblePos = 0;
	int loadedCount = 0;
	int pageSize = 10;
	int startIndex = 0;
	int lastSortType = 0;
	int sortType = 0;
	int boardId = 0;
	private int savedIndex = 0;
	/**
	 * Chooses the arrow that setHeaderText appends: down when true, up when false.
	 */
	boolean sortDescending = true;
	public int marketType = 1004;

	/**
	 * Header TextViews in column order: index 0 is heads[0], the rest follow heads[1..].
	 */
	private ArrayList<TextView> headerViews = new ArrayList<TextView>();
	int selectedColumn = 0;
	private ArrayList<SubTitleItem> subTitleItems = new ArrayList<SubTitleItem>();

	CharSequence[] heads;

	/**
	 * app and context are set before initView because inflation and the adapter both read them.
	 */
	public Ctrl_StockSort_BanKuai(Context context) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();

	}

	public Ctrl_StockSort_BanKuai(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	/**
	 * First strips the arrow from the first header that has one and greys it, so at most one arrow
	 * is shown. Then it marks textView, unless textView shows heads[0], which never gets an arrow.
	 * For example, tapping the third column with sortDescending true turns its text into the name
	 * plus "↓" in yellow.
	 */
	final void setHeaderText(TextView textView) {
		for (int j = 0; j < heads.length; ++j) {
			TextView t_v = headerViews.get(j);
			if (t_v.getText().toString().endsWith("↓")
					|| t_v.getText().toString().endsWith("↑")) {
				t_v.setText(t_v.getText().toString()
						.substring(0, t_v.getText().length() - 1));

				t_v.setTextColor(0xFF888888);
				break;
			}
		}

		if (textView.getText().toString()
				.compareToIgnoreCase(heads[0].toString()) == 0)
			return;

		if (sortDescending) {
			textView.setText(textView.getText() + "↓");
			textView.setTextColor(0xFFFFFF00);
		} else {
			textView.setText(textView.getText() + "↑");
			textView.setTextColor(0xFFFFFF00);
		}
	}

	public int getCurrentViewType() {
		return this.viewType;
	}

	protected QLMobile app;
	protected Context context;

	public void setHandler(BaseMessageHandler handler) {
		this.handler = handler;
	}

	public static interface TitleChangedListener {
		public void onTitleChanged(String title);
	}

	public void setOnTitleChangedListener(TitleChangedListener listener) {
		titleListener = listener;
	}

	/**
	 * First page of ten rows from offset zero.
	 */
	private void resetPaging() {
		startIndex = 0;
		pageSize = 10;
	}

	private void bindListeners() {
		itemClickListener = new BanKuaiItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		scrollListener = new BanKuaiScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * Each child is looked up only while its field is null, so repeated calls keep the existing
	 * views and adapter.
	 */
	private void initChildViews() {
		if (this.stockListLayout == null) {
			this.stockListLayout = ((LinearLayout) this.rootView
					.findViewById(R.id.layout_stock_list));
			this.stockListLayout.setVisibility(View.VISIBLE);
		}
		if (this.chengFenView == null) {
			this.chengFenView = ((Ctrl_StockSort_BanKuai_ChengFen) this.rootView
					.findViewById(R.id.layout_bankuai_chengfen));
			this.chengFenView.setVisibility(View.GONE);
			this.chengFenView
					.setOnChengFenTitleChangedListener(new BanKuaiChengFenCallback(
							this));
		}
		if (this.listView == null) {
			this.listView = ((HVListView) this.rootView
					.findViewById(R.id.listview));
			this.itemList = new ArrayList<MyListItemView.ItemData>();
			this.adapter = new FooterListAdapter(app, this.context, this.listView, this.itemList, 8);
			this.listView.setAdapter(this.adapter);
		}
	}

	/**
	 * The order matters: initHeader reads heads from initConfig and sets this.listView from
	 * initChildViews, and resetSort reads headerViews.get(0), which initHeader fills.
	 */
	private void initView() {
		Logger.logInfoTag(logTag, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.stocksort_bankuai, null);
			addView(rootView);
			ViewGroup.LayoutParams lp = rootView.getLayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(lp);
		}
		initSubTitle();
		initConfig();
		initChildViews();
		initHeader();
		bindListeners();

		loading = true;
		adapter.setFooterVisible(true);

		resetSort();
		clearData();
	}

	/**
	 * startIndex comes from the reply's pageInfo, so rows land at the server's offset. Existing
	 * rows are replaced and missing ones appended. For example, with startIndex 10, five records
	 * and 12 rows, rows 10 and 11 are replaced and three rows are appended. If startIndex is past
	 * the end, the records are appended at the end instead.
	 */
	private void loadListData() {
		Logger.logDebug(logTag, "loadListData");
		PageInfo pageInfo = this.app.pageInfo;
		totalCount = pageInfo.totalCount;
		startIndex = pageInfo.startIndex;

		// Works on a copy of the app's shared record list.
		stockList = (ArrayList<QuoteRecord>) this.app.getQuoteRecords().clone();
		for (int i = 0; i < stockList.size(); ++i) {
			QuoteRecord quote = stockList.get(i);
			MyListItemView.ItemData itemData = new MyListItemView.ItemData();
			for (int j = 0; j < columnIndexes.length; ++j) {
				QuoteRecord.DisplayField field = quote.getDisplayField(columnIndexes[j]);
				itemData.addCell(field.text, 80, field.color);
			}

			itemData.trend = quote.totalBid;
			// The radar flag is shown only for a positive direction.
			itemData.radarVisible = quote.direction > 0;
			if (startIndex + i < itemList.size()) {
				itemList.set(startIndex + i, itemData);
			} else {
				itemList.add(itemData);
			}
		}
		adapter.notifyDataSetChanged();
	}

	protected void initSubTitle() {
		Logger.logError(logTag, "initSubTitle");
		// Each call appends four more items; initView is the only caller shown.
		for (int i = 0; i < titles.length; i++) {
			SubTitleItem item = new SubTitleItem(titleIds[i], titles[i]);
			subTitleItems.add(item);
		}
		if (this.subTitle == null) {
			this.subTitle = ((Ctrl_SubTitle) findViewById(R.id.sub_title));
		}
		int heightLevel = (int) (getResources()
				.getDimension(R.dimen.sub_title_height));
		// The tab for the current typeIndex is selected.
		this.subTitle.updateView(1, app.displayMetrics.widthPixels, heightLevel, titleIds[0]
				+ typeIndex, "板块", subTitleItems);
		subTitle.setOnButtonChangedListener(new SubTitleSelectListener(this));
	}

	protected void resetSort() {
		// Each reset goes back to the current tab's board, sort type 0 and descending order, with
		// no arrow shown.
		setBoardId(titleIds[0] + typeIndex);
		sortType = 0;
		sortDescending = true;
		sortType &= 127;

		setHeaderText(headerViews.get(0));
		selectedColumn = 0;
	}

	/**
	 * Only empties the lists; the adapter is not notified here.
	 */
	public void clearData() {
		resetPaging();
		this.itemList.clear();
		this.stockList.clear();
	}

	public void sendRequest() {
		Logger.logDebug(logTag, "sendRequest");
		if (this.titleListener != null) {
			this.titleListener.onTitleChanged(titles[typeIndex] + "板块");
		}
		loading = true;
		this.adapter.setFooterVisible(true);
		// Config is re-read, so header names and field ids follow any change made by the app since
		// the last request.
		initConfig();
		clearData();
		// Always asks for the first page, since clearData has just reset startIndex and pageSize.
		requestBoardStocks(boardId, sortType, startIndex,
				pageSize);
	}

	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected OnClickListener headerClickListener;

	protected void initHeader() {
		Logger.logDebug(logTag, "initHeader");
		if (headerClickListener == null) {
			headerClickListener = new BanKuaiHeaderClickListener(this);
		}
		LinearLayout listHeader = (LinearLayout) rootView
				.findViewById(R.id.listheader);
		listHeader.removeAllViews();
		headerViews.clear();

		// the first title goes into item1, the remaining titles into head
		LinearLayout listView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.hq_list_item, null);
		LinearLayout item1 = (LinearLayout) listView.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) listView.findViewById(R.id.head);
		listView.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams lp = item1.getLayoutParams();
		// The first column's box is 100 dp wide, although its title view below is 120 dp.
		lp.width = DensityUtil.dpToPx(context, 100.0F);
		item1.removeAllViews();
		item1.setLayoutParams(lp);

		item1.setPadding(0, 0, 0, 0);

		lp = head.getLayoutParams();
		// Width in dp is 120 for the second and third columns plus 80 for each later one. For
		// example, 6 heads give 240 + 80 * 3 = 480 dp.
		lp.width = DensityUtil.dpToPx(context, 240 + 80 * (heads.length - 3));
		head.setLayoutParams(lp);

		if (heads != null) {
			// add the title at the first position
			TextView t = new TextView(context);
			LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dpToPx(context, 120.0F),
					LayoutParams.WRAP_CONTENT, 17);
			t.setGravity(Gravity.CENTER);
			t.setTextSize(16);
			t.setText(heads[0]);
			t.setTextColor(Color.GRAY);
			t.setOnClickListener(this.headerClickListener);

			item1.addView(t, tLayoutParams);
			headerViews.add(t);

			for (int i = 1; i < heads.length; i++) {
				t = new TextView(context);
				if (i == 1 || i == 2)
					tLayoutParams = new LinearLayout.LayoutParams(
							DensityUtil.dpToPx(context, 120.0F),
							LayoutParams.WRAP_CONTENT, 17);

				else
					tLayoutParams = new LinearLayout.LayoutParams(
							DensityUtil.dpToPx(context, 80.0F),
							LayoutParams.WRAP_CONTENT, 17);

				t.setGravity(Gravity.CENTER);
				t.setTextSize(16);
				t.setText(heads[i]);
				t.setTextColor(Color.GRAY);
				t.setOnClickListener(this.headerClickListener);

				head.addView(t, tLayoutParams);
				headerViews.add(t);
			}
		} else {
			Logger.logError(logTag, "heads==null!");
		}
		listHeader.addView(listView);

		// Gives the HVListView the scrollable header part and its pixel width, so rows can scroll
		// sideways together with it.
		this.listView.mListHead = head;
		this.listView.setWidth(lp.width);

		Logger.logDebug(logTag, "mListView.mListHead = " + this.listView.mListHead);
	}

	public void initConfig() {
		Logger.logInfoTag(logTag, "initConfig");
		this.app.initHqConfig(marketType);
		heads = app.hqChoiceNames;
		subHeads = app.hqDetailNames;
		columnIndexes = app.hqFieldIds;
	}

	public void handleMessage(Message message) {
		// While the chengFen view is shown, every reply goes to it, and the list is not touched.
		if (viewType == 1) {
			chengFenView.handleMessage(message);
			return;
		}
		// Only the first reply after a request hides the loading footer; later replies just reload
		// rows.
		if (loading) {
			loading = false;
			adapter.setFooterVisible(false);
		}
		loadListData();
	}

	/**
	 * Unlike sendRequest, this clears only itemList and keeps the current sortType. It also
	 * scrolls the list back to the top before asking for the first page of the new board.
	 */
	void onChangeMarketRequest(int boardId) {
		Logger.logDebug(logTag, "OnChangeMarketRequest--->index = " + boardId);

		startIndex = 0;
		pageSize = 10;
		this.itemList.clear();
		loading = true;
		this.adapter.setFooterVisible(true);

		if (this.titleListener != null) {
			this.titleListener.onTitleChanged(titles[typeIndex] + "板块");
		}
		this.listView.setSelectionAfterHeaderView();

		setBoardId(boardId);
		requestBoardStocks(this.boardId, this.sortType, this.startIndex,
				this.pageSize);
	}

	final void requestBoardStocks(int boardID, int sortType, int startIndex,
			int count) {
		Logger.logDebug(logTag, "Request17--->boardID = " + boardID);
		// The handler from setHandler is registered with the app just before sending, so the reply
		// to this request is delivered to it.
		this.app.setHqHandler(this.handler);
		RequestSender.sendRequest17Bulk(this.app.hqNet, 9, boardID,
				sortType, startIndex, count);
	}

	public void switchToView(int viewType, boolean sendRequest) {
		Logger.logDebug(logTag, "switchToView--->id = " + viewType);

		// If either child is missing, the method returns before viewType changes.
		if ((this.stockListLayout == null) || (this.chengFenView == null)) {
			Logger.logError(logTag, "switchToView--->null");
			return;
		}

		this.viewType = viewType;
		this.chengFenView.setViewType(this.viewType);

		if (viewType == 0) {
			this.stockListLayout.setVisibility(View.VISIBLE);
			this.chengFenView.setVisibility(View.GONE);
			// Leaving the chengFen view resets its data and hides the shared refresh button.
			this.chengFenView.resetData();
			this.app.mainTabHost.refreshButton.setVisibility(View.GONE);
			if (sendRequest)
				sendRequest();
		} else if (viewType == 1) {
			this.stockListLayout.setVisibility(View.GONE);
			this.chengFenView.setVisibility(View.VISIBLE);
			// The shared refresh button is shown only for the chengFen view and is rebound to this
			// board each time.
			this.app.mainTabHost.refreshButton.setVisibility(View.VISIBLE);
			this.app.mainTabHost.refreshButton.setOnClickListener(new BanKuaiRefreshClickListener(
					this));
			if (sendRequest)
				this.chengFenView.sendRequest();
		}
	}

	/**
	 * Only stores the id; callers must send a new request to load that board.
	 */
	private void setBoardId(int boardId) {
		this.boardId = boardId;
		Logger.logDebug(logTag,
				"getSortMarket_StockType--->mBoardID = " + this.boardId);
	}
}
