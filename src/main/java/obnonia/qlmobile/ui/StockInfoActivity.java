/*
 * Shows the detail screen for the application's current quote. It keeps one panel at a time inside
 * a ViewFlipper: trend line, K-line, trade detail, main-capital pager, F10 page, radar list or
 * page, broker view or alert settings. The segment control picks a view type, and onClickBtn then
 * sets the title, swaps the panel through switchView and sends the matching request after pointing
 * app.setHqHandler at this activity's handler. Quote, quote list and cached tick, K-line and radar
 * data live on the QLMobile application object, and are cleared on resume, on stock switch and on
 * destroy. Touches on the flipper go first to the active chart and then to a GestureDetector whose
 * callbacks also route by viewType.
 */
package obnonia.qlmobile.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.model.QuoteRecord;
import app.model.RadarEntry;
import app.telemetry.ActivityTracker;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.toolbar.SegmentControl;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.StockUrlBuilder;
import obnonia.qlmobile.view.BrokerView;
import obnonia.qlmobile.view.DetailView;
import obnonia.qlmobile.view.KLineView;
import obnonia.qlmobile.view.LongHuFlipperView;
import obnonia.qlmobile.view.SettingView;
import obnonia.qlmobile.view.TrendLineView;

public class StockInfoActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	public static final String TAG = "StockInfoActivity";

	/**
	 * Choices for menu item 1 on the trend view; the checked entry is trendLineView.getType() - 1.
	 */
	private static final CharSequence[] volumeIndexNames = { "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d",
			"\u91cf\u6bd4" };
	/**
	 * Choices for menu item 2 when the quote has no trade flag; the checked entry is the trend
	 * type minus 6.
	 */
	private static final CharSequence[] capitalIndexNames = { "\u4e3b\u529b\u52a8\u5411",
			"\u8d44\u91d1\u6d41\u901f", "\u4e70\u5356\u603b\u91cf" };
	/**
	 * Choices for menu item 2 when curStock.hasTradeFlag() is true; the checked entry is the trend
	 * type minus 9.
	 */
	private static final CharSequence[] shortIndexNames = { "\u4e3b\u529b\u8d44\u91d1\u6d41",
			"\u4e70\u5356\u603b\u91cf" };
	/**
	 * Period choices for menu item 3, checked at periodIndex; its order matches periodValues.
	 */
	private static final CharSequence[] periodNames = { "\u65e5\u7ebf", "\u5468\u7ebf", "\u6708\u7ebf",
			"5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f" };
	/**
	 * Choices for menu item 4 on the K-line view; the checked entry is klineView.getTechType() -
	 * 1.
	 */
	private static final CharSequence[] techIndexNames = { "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "MACD",
			"KDJ", "RSI" };
	/**
	 * Choices for menu item 5 on the K-line view; the checked entry is klineView.getTechType() -
	 * 7.
	 */
	private static final CharSequence[] longHuIndexNames = { "\u4e3b\u529b\u6301\u4ed3",
			"\u4e3b\u529b\u8d44\u91d1", "\u4e3b\u529b\u6d3b\u8dc3\u5ea6" };

	static int dialogSelection = 0;

	/**
	 * Quote being shown. It is re-read from the application in onCreate, onResume and switchStock,
	 * and every request reads its status, stockName and tradeFlag.
	 */
	QuoteRecord curStock;

	/**
	 * Prefix of the F10 page address, built from app.f10Host in onCreate; case 5 of onClickBtn
	 * appends the code and a market suffix.
	 */
	private String baseUrl;

	/**
	 * Tab to select on the next resetTabBar. It starts from the "starttab" extra, but resetTabBar
	 * overwrites it with QLMobile.curViewType before using it.
	 */
	private int startTab = 0;
	/**
	 * Id of the panel currently in the flipper: 1 trend, 2 K-line, 3 detail, 4 main capital, 5
	 * F10, 6 radar, 8 broker, 9 alert. Touch, key, fling and menu handling all branch on it, and
	 * after onCreate only switchView changes it.
	 */
	int viewType = 0;
	/**
	 * K-line type passed to requestKLineData when the K-line tab is chosen.
	 */
	int klineType;
	/**
	 * Set when the function code or QLMobile.initState is 100 or 110. It makes the chart requests
	 * use codes 102 and 101 instead of 15 and 13, and it is handed to both chart views.
	 */
	boolean zhuliEnabled = false;
	
	/**
	 * Position of curStock in app.getQuoteRecords(). onResume sets it, and the previous and next
	 * buttons move it with wrap-around.
	 */
	private int stockIndex = -1;
	/**
	 * Entry pre-checked in the period dialog.
	 */
	int periodIndex = 0;

	private final int swipeDistance = 50;
	private final int swipeVelocity = 50;
	private int spacingPx = 0;

	/**
	 * Last type passed to switchView, recorded even when no switch happens. In web-info mode
	 * resetTabBar maps it back to a segment position, and setNeedReload zeroes it so the first
	 * segment is chosen.
	 */
	private int pendingViewType = 0;



	DetailView detailView;
	LongHuFlipperView longHuView;
	BrokerView brokerView;
	SettingView settingView;
	WebView f10WebView;
	WebView alertWebView;
	TrendLineView trendLineView;
	KLineView klineView;

	ListView radarListView;
	View radarView;
	TextView radarContentView;

	/**
	 * Rows for radarAdapter, each with "time" and "title" keys. The adapter holds this list
	 * object, so updateRadarList refills it in place rather than replacing it.
	 */
	private List<Map<String, String>> radarItems;
	private SimpleAdapter radarAdapter;

	private ViewFlipper viewFlipper;

	/**
	 * The left pair is used when moving to a higher view id, the right pair when moving to a lower
	 * one.
	 */
	private Animation inAnimLeft, outAnimLeft, inAnimRight, outAnimRight;

	private SegmentControl segmentControl;

	/**
	 * When true, loadInfoWeb and loadRadarWeb reload web views that already exist; onResume clears
	 * it after reloading in web-info mode.
	 */
	boolean needReload = false;



	TextView titleView;

	Button prevStockButton, nextStockButton;
	private View navLayout;

	ImageButton addButton, deleteButton;

	GestureDetector gestureDetector;

	Timer timer;
	static int sPendingCount;						// 定时刷新的待处理次数
	TextView nameView, codeView;
	// K-line period codes, in the order of periodNames
	static final int[] periodValues = { 1, 2, 3, 4, 6, 7, 5 };

	
	/**
	 * Bridge method for pages in the web views registered under the name "android". Bridge calls
	 * arrive off the main thread, so the work is posted to the UI thread.
	 */
	@JavascriptInterface
	public void changeqlstockdetails(String stockname, String stocktype, String priceyest, String MarketCode) {
		runOnUiThread(new StockInfoIdleRunnable(this));
	}

	/**
	 * Only shows a toast naming the orientation now held by the resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(StockInfoActivity.this, "LANDSCAPE", Toast.LENGTH_SHORT).show();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(StockInfoActivity.this, "PORTRAIT", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts as the trend view, which matches trendLineView being the flipper's first child
		// below.
		viewType = 1;
		klineType = 1;
	
		this.setContentView(R.layout.stockinfo);
		
		// app, context and handler are inherited fields that the rest of this class reads.
		app = (QLMobile) this.getApplication();				
		context = this;
		// Lets other code reach this screen; onDestroy clears the entry only if it still points to
		// this instance.
		app.stockInfoActivity = StockInfoActivity.this;
		

		// The handler must exist before brokerView and settingView receive it and before any
		// request is sent.
		createHandler();

		setupEventListener();

		gestureDetector = new GestureDetector(this);



		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("走势图");

		spacingPx = DensityUtil.spToPx(14) * 5;

		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new StockInfoBackClickListener(this));
		

		Bundle extras = this.getIntent().getExtras();

		int nfunc = extras.getInt("Function");
		// Function codes 100 and 110 turn on the main-capital request variants; onResume
		// recomputes this flag from QLMobile.initState.
		if (nfunc == 100 || nfunc == 110) {
			zhuliEnabled = true;
		}
		
		startTab = extras.getInt("starttab", 0);

		Logger.logDebug(TAG, "onCreate--->m_starttab = " + startTab);
		
		nameView = (TextView) findViewById(R.id.name);
		codeView = (TextView) findViewById(R.id.code);
		curStock = app.getCurrentQuote();
		nameView.setText(curStock.remark);
		codeView.setText(curStock.stockName);
		
		Button refreshButton = (Button) findViewById(R.id.search_btn);
		refreshButton.setOnClickListener( new StockInfoRefreshListener(this) );

		addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setOnClickListener( new StockAddWatchListener(this) );

		deleteButton = (ImageButton) findViewById(R.id.del_btn);
		deleteButton.setOnClickListener( new StockRemoveWatchListener(this) );

		// Needs addButton, deleteButton and curStock assigned above.
		updateAddDelButtons();


		baseUrl = "http://" + app.f10Host + "/hpf10/f10.aspx?key=";

		trendLineView = new TrendLineView(this);

		klineView = new KLineView(this);

		detailView = new DetailView(this);

		longHuView = new LongHuFlipperView(this);

		
		brokerView = new BrokerView(this);
		brokerView.setHandler(handler);
		settingView = new SettingView(this);
		settingView.setHandler(handler);
		
		// With native info mode, the F10 web view is only created here; an empty address loads
		// nothing until the F10 tab is chosen.
		if(app.useWebZixun == 0){
			loadF10Url("");
		}
		
		// Native mode shows radar items in a ListView, with a separate inflated view whose return
		// button has its own listener. Web mode loads the radar page at once.
		if (app.useWebZixun == 0) {
			initRadarList();

			radarView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.radar_content, null);

			radarContentView = (TextView) radarView.findViewById(R.id.content);

			Button returnBtn = (Button) radarView.findViewById(R.id.return_btn);
			returnBtn.setOnClickListener(new StockInfoTradeListener(this));

		} else {
			loadRadarWeb();
		}


		// The flipper starts with the trend view as its only child; switchView keeps it at one
		// child once each switch ends.
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		viewFlipper.addView(trendLineView);
		trendLineView.requestFocus();

		inAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inAnimRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outAnimRight = AnimationUtils
				.loadAnimation(this, R.anim.anim_out_right);

		
		// Long-clickable makes the flipper take the down event, so it keeps receiving the moves of
		// the gesture that onTouch forwards.
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);

		segmentControl = (SegmentControl) findViewById(R.id.segcontrol);
		segmentControl.setStyle(1);
		
		
		DensityUtil.pxToDip(context, app.displayMetrics.widthPixels);
		DensityUtil.pxToDip(context, 32);
		
		segmentControl.setOnSegmentChangedListener( new StockInfoSegmentListener(this) );

		navLayout = findViewById(R.id.layout_stocknav);
		
		// The same two listener instances serve both the text buttons and the arrow image buttons.
		StockInfoPrevStockListener prevStockListener = new StockInfoPrevStockListener(this);
		StockInfoNextStockListener nextStockListener = new StockInfoNextStockListener(this);
		
		prevStockButton = (Button) findViewById(R.id.btn_stock_prev);
		prevStockButton.setOnClickListener(prevStockListener);
		nextStockButton = (Button) findViewById(R.id.btn_stock_next);
		nextStockButton.setOnClickListener(nextStockListener);
		
		ImageButton leftBtn = (ImageButton) findViewById(R.id.nav_left);
		leftBtn.setOnClickListener(prevStockListener);
		ImageButton rightBtn = (ImageButton) findViewById(R.id.nav_right);
		rightBtn.setOnClickListener(nextStockListener);
	}

	/**
	 * Detaches the feedback listener and the app reference only if no newer screen has replaced
	 * this one. It always drops the cached tick, K-line and radar data.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (app.stockInfoActivity == this) {
			app.mainTabHost.feedbackHelper.setListener(null);
			app.stockInfoActivity = null;
		}

		{
			app.clearTickRecords();
			app.clearKlineItems();
			app.clearTickItems();
			app.clearRadarList();
		}
	}

		
	
	
	/**
	 * fy is positive when the finger moved up. The main-capital view pages with the fling, and the
	 * K-line view scales by the vertical distance; no other view reacts.
	 */
	@Override
	public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX,
			float velocityY) {
		Logger.logDebug(TAG, "onFling");
		
		float fy = start.getY() - finish.getY();

		if (viewType == 4) {
			Logger.logDebug(TAG,"onFling--->mViewType = VIEW_LONGHU");
			longHuView.handlePageFling(start, finish, velocityX, velocityY);
		} else if (viewType == 2) {
			Logger.logDebug(TAG,"onFling--->mViewType = VIEW_KLINE");
			klineView.handleScale(fy);
		}
		return false;
	}

	/**
	 * Only the K-line view uses scrolls. While its popup is shown, any horizontal movement moves
	 * the popup to the finger and the event is consumed. Otherwise the chart scrolls, using the
	 * starting Y to pick the behaviour.
	 */
	@Override
	public boolean onScroll(MotionEvent start, MotionEvent finish,
			float distanceX, float distanceY) {
		if (viewType != 2)
			return false;

		 if (klineView.popupShown)
		{
			
			if (distanceX > 0 || distanceX < 0)
			{
				klineView.handleTouchMove(finish);
			}
			return true;
		}

		klineView.handleScroll(start.getY(), distanceX, distanceY);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.logInfoTag(TAG, "onTouchEvent");
		
		return super.onTouchEvent(event);
	}

	
	/**
	 * Each raw event reaches the active chart before the gesture detector, so chart taps still
	 * work while flings and scrolls are detected; the detector's result is returned.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(viewType == 1)
		{
			trendLineView.handleTouch(event);
		}
		else if (viewType == 2)
		{
			klineView.handleTouchUp(event);
		}
		
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Back stops price push if it is on and sets exitRequested, so onPause does not stop it again,
	 * then navigates the tab host back. Other keys go to the trend or K-line chart when one is
	 * shown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.logInfoTag("StockInfoActivity", "onKeyDown--->back");
			if (app.priceUpdateOn)
				app.stopPush();
			app.exitRequested = true;
			app.mainTabHost.goBack();

			return true;
		} else if (viewType == 1) {
			return trendLineView.onKeyDown(keyCode, event);
		} else if (viewType == 2) {
			return klineView.onKeyDown(keyCode, event);
		}

	
		return false;
	}

	/**
	 * Item ids match those added in onPrepareOptionsMenu. Each dialog pre-checks the current
	 * choice by subtracting the id of the first choice in its group. For example, with a
	 * trade-flag quote and trend type 10, 10 - 9 = 1 checks the second short choice.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {

		case 1:
			int type = trendLineView.getType();
			int temp = type - 1;
			new AlertDialog.Builder(this)
					.setTitle("选择指标")
					.setSingleChoiceItems(volumeIndexNames, temp,
							new StockInfoTechTypeListener(this,temp))
					.setNegativeButton("取消", null).show();
			return true;

		case 2:
			// The offset doubles as the base that StockInfoTypeDialogListener adds back to the
			// chosen index.
			int offset = 6;
			CharSequence[] names;
			if (curStock.hasTradeFlag()) {
				names = shortIndexNames;
				offset = 9;
			} else {
				names = capitalIndexNames;
			}
			type = trendLineView.getType();
			temp = type - offset;

			new AlertDialog.Builder(this).setTitle("\u9009\u62e9\u6307\u6807")
					.setSingleChoiceItems(names, temp,
							new StockInfoTypeDialogListener(this,offset))
					.setNegativeButton("\u53d6\u6d88", null).show();
			return true;

		case 3:
			int nListIndex = periodIndex;
			new AlertDialog.Builder(this)
					.setTitle("\u9009\u62e9\u5468\u671f")
					.setSingleChoiceItems(periodNames, nListIndex,
							new StockInfoPeriodListener(this))
					.setNegativeButton("\u53d6\u6d88", null).show();
			return true;

		case 4:
			temp = klineView.getTechType() - 1;
			new AlertDialog.Builder(this)
					.setTitle("\u9009\u62e9\u6307\u6807")
					.setSingleChoiceItems(techIndexNames, temp,
							new StockInfoTechDialogListener(this,temp))
					.setNegativeButton("\u53d6\u6d88", null).show();
			return true;

		// K-line tech type 7 maps to index 0, the first entry in this group.
		case 5:
			temp = klineView.getTechType() - 7;
			new AlertDialog.Builder(this)
					.setTitle("\u9009\u62e9\u6307\u6807")
					.setSingleChoiceItems(longHuIndexNames, temp,
							new StockInfoTechListener(this))
					.setNegativeButton("\u53d6\u6d88", null).show();
			return true;

		default:
			break;
		}

		return false;

		
	}

	
	
	/**
	 * Stops push unless the back key already did so. It also pauses the main-capital views and,
	 * with hkRights 2, refreshes the broker scrollers.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			ActivityTracker.onPause(this);
		}

		Logger.logInfoTag("StockInfoActivity", "onPause");
		closeProgress();
		
		if (app.priceUpdateOn) {
			if (!app.exitRequested)
				app.stopPush();
		}
		

		if (longHuView != null)
			longHuView.pauseViews();
		
		if (app.hkRights == 2 && brokerView != null)
		{
			brokerView.refreshScrollers();
		}
	}

	
	/**
	 * Rebuilt each time the menu opens. The K-line view gets ids 3 and 4, plus 5 for userLevel 1.
	 * The trend view gets id 1, plus 2 for userLevel 1.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (viewType == 2) {
			menu.clear();
			menu.add(0, 3, 0, "\u5468\u671f");
			menu.add(0, 4, 0, "\u6307\u6807");
			if (app.userLevel == 1)
				menu.add(0, 5, 0, "TopWin");
		} else if (viewType == 1) {

			menu.clear();
			menu.add(0, 1, 0, "\u6307\u6807");
			if (app.userLevel == 1)
				menu.add(0, 2, 0, "\u5206\u65f6\u4e3b\u529b");
		}
		
		return true;
	}

	/**
	 * Recomputes the main-capital flag, drops cached data and re-reads the current quote, since
	 * another screen may have changed it. It then locates the quote in the list, rebuilds the tabs
	 * and refreshes alert data.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			ActivityTracker.onResume(this);
		}

		Logger.logInfoTag("StockInfoActivity", "onResume");

		if (QLMobile.initState == 100 || QLMobile.initState == 110)
			zhuliEnabled = true;
		else
			zhuliEnabled = false;
		
		Logger.logInfoTag("StockInfoActivity", "pageId = " + QLMobile.initState);

		
		app.clearTickRecords();
		app.clearKlineItems();
		app.clearTickItems();
		app.clearRadarList();

		
		curStock = app.getCurrentQuote();
		nameView.setText(curStock.remark);
		codeView.setText(curStock.stockName);
	
		// Falls back to 0 if the quote is not in the list.
		this.stockIndex = 0;

		
		for (int i = 0; i < app.getQuoteRecords().size(); i++)
		{
			// Both code and market status must match, because the same code can appear in more
			// than one market.
			if (app.getQuoteRecords().get(i).stockName.equals(curStock.stockName) &&
				app.getQuoteRecords().get(i).status == curStock.status)
			{
				stockIndex = i;
				Logger.logInfoTag(TAG, "index=====" + stockIndex);
				break;
			}
		}
		

		resetTabBar();

		updateAddDelButtons();


		requestAlertData();


		// Web pages reload only once per setNeedReload(true).
		if (1 == app.useWebZixun) {
			if (needReload) {
				loadInfoWeb();
				loadRadarWeb();
				needReload = false;
			}
		}

	}

	/**
	 * onDestroy sets this listener back to null.
	 */
	protected void setupEventListener() {
		app.mainTabHost.feedbackHelper.setListener(new StockInfoCallback(this));
	}


	protected void createHandler() {
		handler = new StockInfoHandler(this,this);
	}

	/**
	 * Creates the F10 view on first use. An empty address only creates and focuses the view, which
	 * is how onCreate prepares it without loading.
	 */
	private void loadF10Url(String url) {
		if (f10WebView == null) {
			f10WebView = new WebView(this);
			f10WebView.setBackgroundColor(Color.TRANSPARENT);
			f10WebView.getSettings().setDefaultTextEncodingName("utf-8");
			f10WebView.getSettings().setSupportZoom(false);
			f10WebView.getSettings().setJavaScriptEnabled(true);
			f10WebView.setWebViewClient(new StockInfoWebViewClient(this));
		}
		f10WebView.requestFocus();
		if (url.length() > 0) {
			f10WebView.loadUrl(url);
		}
	}

	/**
	 * Also resets the pending type, so the next resetTabBar in web-info mode selects segment 0.
	 */
	public void setNeedReload(boolean bNeedReload) {
		needReload = bNeedReload;
		pendingViewType = 0;
	}

	/**
	 * nType is the segment id. It is stored in QLMobile.curViewType so that resetTabBar can
	 * restore the same tab. With bNeedChangeView false the panel stays and only its data is
	 * requested again.
	 */
	void onClickBtn(int nType, boolean bNeedChangeView) {
		Logger.logDebug(TAG, "onChangeView--->index = " + nType + ", bNeedChangeView = "
				+ bNeedChangeView);
		QLMobile.curViewType = nType;
		switch (nType) {
		case 1: // trend chart

			if (((QLMobile) getApplication()).talkingDataEnabled) {
				ActivityTracker.onEvent(this, "tg-gpxq", "zs");
			}

			navLayout.setVisibility(View.GONE);
			this.titleView.setText("\u8d70\u52bf\u56fe");
			if (bNeedChangeView) {
				switchView(nType, trendLineView);
			}
			requestTrendData();
			break;

		case 2: // K-line chart

			if (((QLMobile) getApplication()).talkingDataEnabled) {
				ActivityTracker.onEvent(this, "tg-gpxq", "kx");
			}

			navLayout.setVisibility(View.GONE);
			this.titleView.setText("K\u7ebf\u56fe");
			if (bNeedChangeView) {
				switchView(nType, klineView);
			}
			klineView.requestFocus();
			requestKLineData(klineType);

			break;

		case 3: // trade details
			navLayout.setVisibility(View.GONE);
			this.titleView.setText("\u6210\u4ea4\u660e\u7ec6");

			if (bNeedChangeView) {
				switchView(nType, detailView);
			}

			showProgress();
			app.setHqHandler(handler);
			RequestSender.sendRequest14Alt(app.hqNet, curStock.status,
					curStock.stockName, 15);
			break;

		case 4: // main capital
			if (((QLMobile) getApplication()).talkingDataEnabled) {
				ActivityTracker.onEvent(this, "tg-gpxq", "zl");
			}

			navLayout.setVisibility(View.GONE);
			this.titleView.setText("\u9f99\u864e\u4e3b\u529b");
			if (bNeedChangeView) {
				switchView(nType, longHuView);
			}

			longHuView.requestFocus();

			showProgress();
			app.setHqHandler(handler);
			RequestSender.sendRequest14(app.hqNet, curStock.status,
					curStock.stockName, 15);

			break;

		case 5: // F10

			if (((QLMobile) getApplication()).talkingDataEnabled) {
				ActivityTracker.onEvent(this, "tg-gpxq", "f10");
			}

			navLayout.setVisibility(View.GONE);
			this.titleView.setText("F10\u8d44\u6599");
			if (app.useWebZixun == 0) {
				// The key is the code plus a market suffix: status 2 adds "sz", status 3 adds
				// "hk", and any other status adds "sh".
				String url = baseUrl + curStock.stockName;

				url += ",";
				if (curStock.status == 2) {
					url += "sz";
				} else if (curStock.status == 3) {
					url += "hk";
				} else {
					url += "sh";
				}

				showProgress();
				loadF10Url(url);

			} else {
				loadInfoWeb();
			
			}

			// The switch comes after loading because in web mode loadInfoWeb may be what creates
			// f10WebView.
			if (bNeedChangeView)
				switchView(nType, f10WebView);

			break;

		case 6: // radar info
			if (((QLMobile) getApplication()).talkingDataEnabled) {
				ActivityTracker.onEvent(this, "tg-gpxq", "xx");
			}

			navLayout.setVisibility(View.GONE);
			this.titleView.setText("\u96f7\u8fbe\u4fe1\u606f");
			if (app.useWebZixun == 0) {
				if (bNeedChangeView) {
					switchView(nType, radarListView);
				}

				showProgress();
				// Old radar entries are cleared before the request, so the reply does not mix with
				// the previous stock's items.
				app.clearRadarList();
				app.setHqHandler(handler);
				RequestSender.sendRequest81(app.hqNet,
						curStock.status, curStock.stockName,
						50);
			} else {
				loadRadarWeb();
				if (bNeedChangeView) {
					switchView(nType, alertWebView);
				}

			}
			break;

		case 8: // HK ten-level quote
			navLayout.setVisibility(View.GONE);
			this.titleView.setText("\u6e2f\u80a1\u5341\u6863");
			if (bNeedChangeView) {
				switchView(nType, brokerView);
			}

			brokerView.requestFocus();

			requestBrokerData();
			break;

		case 9: // price alert
			navLayout.setVisibility(View.GONE);
			this.titleView.setText("\u63d0\u9192");
			if (bNeedChangeView) {
				switchView(nType, settingView);
			}

			settingView.requestFocus();
			requestAlertData();

			break;
		}
	}

	/**
	 * Records the request even when nothing changes, and returns early if the panel is already
	 * shown so the same view is not added twice. Otherwise the new view becomes the second child,
	 * and the animation pair is chosen by id order: from 1 to 5 uses the left pair, from 6 to 2
	 * the right pair. After showNext, removing index 0 drops the old panel.
	 */
	void switchView(int nType, View view) {

		pendingViewType = nType;
		if (nType == viewType)
			return;



		viewFlipper.addView(view);
		Animation inAnim = inAnimLeft;
		Animation outAnim = outAnimLeft;
		if (nType > viewType) {
			inAnim = inAnimLeft;
			outAnim = outAnimLeft;
		} else {
			inAnim = inAnimRight;
			outAnim = outAnimRight;
		}
		viewType = pendingViewType;
		viewFlipper.setInAnimation(inAnim);
		viewFlipper.setOutAnimation(outAnim);
		viewFlipper.showNext();
		viewFlipper.removeViewAt(0);
		
	}

	/**
	 * Clears cached K-line items and the popup before asking again. The two branches differ only
	 * in the request code, 102 or 15, and the early return keeps it to a single request.
	 */
	void requestKLineData(int nType) {
		app.clearKlineItems();
		klineView.hidePopupInfo();

		klineView.setZhuliFlag(zhuliEnabled);

		showProgress();
		app.setHqHandler(handler);
		if (zhuliEnabled) {

			RequestSender.sendRequest31Array(app.hqNet,
					curStock.status, curStock.stockName,
					curStock.tradeFlag, nType,
					29991231,
					200, 102,
					app.userLevel);

			return;
		}

		RequestSender.sendRequest31Array(app.hqNet,
				curStock.status, curStock.stockName, curStock.tradeFlag,
				nType, 29991231, 200
				, 15, app.userLevel);
	}

	
	

	/**
	 * Clears cached ticks, the popup and the detail buttons, then requests the trend with code 101
	 * in main-capital mode and 13 otherwise.
	 */
	final void requestTrendData() {
		app.clearTickRecords();
		trendLineView.hidePopup();
		trendLineView.clearDetailButtons();
		trendLineView.setZhuliFlag(zhuliEnabled);

		showProgress();
		app.setHqHandler(handler);
		if (zhuliEnabled) {
			RequestSender.sendRequest33(app.hqNet, curStock.status,
					curStock.stockName, curStock.tradeFlag,
					101);
		} else {
			RequestSender.sendRequest33(app.hqNet, curStock.status,
					curStock.stockName, curStock.tradeFlag, 13);
		}
	}

	private void requestBrokerData() {
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendRequest10(app.hqNet, curStock.status, curStock.stockName);
	}

	/**
	 * Without a user id it shows the login dialog and sends nothing; because onResume and
	 * switchStock call this, the dialog appears on each of those. Only userLevel 0x101 (257) sends
	 * the alert query.
	 */
	final void requestAlertData() {
		final String userName = app.userId;

		if (userName == null || userName.length() <= 0) {
			DialogUtil.showLoginDialog(app, context, "提示", app.getRightsName());
			return;
		}

		if (app.userLevel == 0x101) {
			showProgress();
			
			app.setHqHandler(handler);
			
			RequestSender
					.sendQuery3(app.hqNet, app.userId, app.loginInfo.qsdm, curStock.stockName);
		}
	}


	/**
	 * Rebuilds the rows from app.getRadarList(). The time is appended to a buffer so that any type
	 * turns into a string. An empty list produces one placeholder row with a blank time, and the
	 * list then scrolls back to the top.
	 */
	final void updateRadarList() {
		if (1 == app.useWebZixun)
			return;

		ArrayList<RadarEntry> alRadarEntry = app.getRadarList();
		radarItems.clear();
		for (int i = 0; i < alRadarEntry.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			StringBuffer strbuf = new StringBuffer();
			strbuf.append(alRadarEntry.get(i).time);
			map.put("time", strbuf.toString());
			map.put("title", alRadarEntry.get(i).title);
			radarItems.add(map);
		}

		if (alRadarEntry.size() == 0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", "");
			map.put("title", "\u65e0\u96f7\u8fbe\u4fe1\u606f\uff01");

			radarItems.add(map);
		}

		radarAdapter.notifyDataSetChanged();
		radarListView.setSelectionAfterHeaderView();
	}

	/**
	 * Creates the radar page view once, with this activity exposed to its scripts as "android",
	 * and loads address type 1 right away. Later calls reload only while needReload is set.
	 */
	@SuppressLint("JavascriptInterface")
	private void loadRadarWeb() {
		String url = StockUrlBuilder.getUrl(
				1, curStock.stockName, curStock.status,
				curStock.tradeFlag);
		
		
		if (alertWebView == null) {
			alertWebView = new WebView(this);
			alertWebView.addJavascriptInterface(this, "android");
			alertWebView.setBackgroundColor(Color.TRANSPARENT);
			alertWebView.getSettings().setDefaultTextEncodingName("utf-8");
			alertWebView.getSettings().setSupportZoom(false);
			alertWebView.getSettings().setJavaScriptEnabled(true);
				alertWebView.requestFocus();
				if (url.length() > 0) {
					alertWebView.loadUrl(url);
				}
			alertWebView.setWebViewClient(new StockInfoAlertWebViewClient(this));
		}

		if (needReload) {
				if (needReload && alertWebView != null) {
					alertWebView.requestFocus();
					if (url.length() > 0) {
						alertWebView.loadUrl(url);
					}
				}
			}
	}

	/**
	 * Same pattern as loadRadarWeb, for the F10 view with address type 4; if loadF10Url already
	 * created the view, only the needReload path loads a page here.
	 */
	private void loadInfoWeb() {

		String url = StockUrlBuilder.getUrl(
				4, curStock.stockName, curStock.status,
				curStock.tradeFlag);

		if (f10WebView == null) {
			f10WebView = new WebView(this);
			f10WebView.addJavascriptInterface(this, "android");
			f10WebView.setBackgroundColor(Color.TRANSPARENT);
			f10WebView.getSettings().setDefaultTextEncodingName("utf-8");
			f10WebView.getSettings().setSupportZoom(false);
			f10WebView.getSettings().setJavaScriptEnabled(true);
				f10WebView.requestFocus();
				if (url.length() > 0) {
					f10WebView.loadUrl(url);
				}
			f10WebView.setWebViewClient(new StockInfoPageWebViewClient(this));
		}
		
		if (needReload) {
				if (needReload && f10WebView != null) {
					f10WebView.requestFocus();
					if (url.length() > 0) {
						f10WebView.loadUrl(url);
					}
				}
			}
}

	@JavascriptInterface
	public void openqlstockdetails(String stockname, String stocktype, String priceyest,
			String MarketCode) {
		runOnUiThread(new StockInfoNoopRunnable(this));
	}

	/**
	 * The address is captured and handed to the runnable, which runs on the UI thread because
	 * bridge calls arrive on another thread.
	 */
	@JavascriptInterface
	public void openqlwebview(final String url) {
		runOnUiThread(new StockInfoLoadRunnable(this,url));
	}

	/**
	 * The adapter binds the "time" and "title" keys to the two text fields of each row layout;
	 * nothing is created in web-info mode.
	 */
	private void initRadarList() {
		if (1 == app.useWebZixun)
			return;

		radarListView = new ListView(this);
		radarItems = new ArrayList<Map<String, String>>();

		radarAdapter = new SimpleAdapter(this, radarItems,
				R.layout.radar_list_item, new String[] { "time", "title" },
				new int[] { R.id.radar_time, R.id.radar_title });

		radarListView.setAdapter(radarAdapter);

		Drawable dbLine = this.getResources().getDrawable(R.drawable.line);
		radarListView.setDivider(dbLine);
		radarListView.setOnItemClickListener(new StockInfoItemClickListener(this));
	}


	/**
	 * Moves forward with wrap-around: with 3 quotes, index 2 becomes 0. With an empty list the
	 * index becomes 0 and no switch happens.
	 */
	final void showNextStock() {
		int listmax = 0;
		Logger.logInfoTag(TAG, "STOCK_NEXT--->getStockDataList().size() = "
				+ app.getQuoteRecords().size());

		if (stockIndex < app.getQuoteRecords().size() - 1)
			stockIndex++;
		else
			stockIndex = 0;

		if (app.getQuoteRecords().size() != 0) {
			Logger.logInfoTag(TAG, "STOCK_NEXT--->index = " + stockIndex);
			curStock = app.getQuoteRecords().get(stockIndex);
			switchStock(curStock);
		}
		listmax += app.getQuoteRecords().size();
		for (int k = 0; k < listmax; k++) {
			QuoteRecord data = app.getQuoteRecords().get(k);
			Logger.logDebug(TAG, "doNextStock--->" + k + ", " + data.stockName
					+ ", " + data.remark + ", " + data.stockCode);
		}
	}

	/**
	 * Moves back with wrap-around: with 3 quotes, index 0 becomes 2.
	 */
	final void showPrevStock() {
		int listmax = 0;
		Logger.logInfoTag(TAG, "STOCK_PREV--->getStockDataList().size() = "
				+ app.getQuoteRecords().size());

		if (stockIndex > 0)
			stockIndex--;
		else
			stockIndex = app.getQuoteRecords().size() - 1;

		if (app.getQuoteRecords().size() != 0) {
			Logger.logInfoTag(TAG, "STOCK_PREV--->index = " + stockIndex);
			curStock = app.getQuoteRecords().get(stockIndex);
			switchStock(curStock);
		}
		listmax += app.getQuoteRecords().size();
		for (int k = 0; k < listmax; k++) {
			QuoteRecord data = app.getQuoteRecords().get(k);
			Logger.logDebug(TAG, "doNextStock--->" + k + ", " + data.stockName
					+ ", " + data.remark + ", " + data.stockCode);
		}
	}

	/**
	 * Rebuilds the segments for the current quote and picks the one to select.
	 */
	final void resetTabBar() {

		startTab = QLMobile.curViewType;
		Logger.logDebug(TAG, "resetTabBar--->m_starttab = " + startTab);

		segmentControl = (SegmentControl) findViewById(R.id.segcontrol);
		segmentControl.setStyle(1);

		int nWidth = app.displayMetrics.widthPixels;
		int nStartXpos = DensityUtil.dipToPx(context, 32);
		int k = 0;


		segmentControl.clear();
		// Quotes with a trade flag or these special states get the four-segment layout, where F10
		// is at position 2 and info at position 3.
		if (curStock.hasTradeFlag()  || curStock.isOpenStatus() || curStock.isHalted() || curStock.isSuspended() || curStock.isInvalid()) {
			segmentControl.setWidth(nWidth, nStartXpos, 4);
			
			segmentControl.addSegment("\u8d70\u52bf", 1);
			segmentControl.addSegment("K\u7ebf", 2);
			segmentControl.addSegment("F10", 5);
			segmentControl.addSegment("\u4fe1\u606f", 6);

			if (1 != app.useWebZixun) {
				k = 0;
			} else {
				k = pendingViewType;
				if (pendingViewType == 5)
					k = 2;
				else if (pendingViewType == 6)
					k = 3;
				
			}

		} else {
			// k first counts segments to size the bar: 4, or 5 with l2Rights, plus one for the
			// broker tab and one for the alert tab. For example, with l2Rights set, hkRights 2 and
			// a paused quote, there are 6 segments and the alert tab is left out. k is then reused
			// as the selected index.
			k = 4;
			if (app.l2Rights != 0) {
				k = 5;
			}

			if (app.hkRights == 2 && curStock.isPaused()) {
				k++;
			}

			if (app.extraRights == 1 && !curStock.isPaused()) {
				k++;
			}

			segmentControl.setWidth(nWidth, nStartXpos, k);

			segmentControl.addSegment("\u8d70\u52bf", 1);
			segmentControl.addSegment("K\u7ebf", 2);

			if (app.l2Rights != 0) {
				segmentControl.addSegment("\u4e3b\u529b", 4);
			}

			segmentControl.addSegment("F10", 5);
			segmentControl.addSegment("\u4fe1\u606f", 6);

			if (app.hkRights == 2 && curStock.isPaused()) {
				segmentControl.addSegment("\u5341\u6863", 8);
			}

			if (app.extraRights == 1 && !curStock.isPaused()) {
				segmentControl.addSegment("\u63d0\u9192", 9);
			}

			if (1 != app.useWebZixun) {
				k = 0;
			} else {
				k = pendingViewType;
				// The F10 and info positions shift by one when the main-capital segment is
				// present.
				if (pendingViewType == 5)
					k = app.l2Rights != 0 ? 3 : 2;
				else if (pendingViewType == 6) {
					k = app.l2Rights != 0 ? 4 : 3;
				}
			}
		}

		
		if (startTab == 1) {
			segmentControl.setSelectedIndex(0);
		} else if (startTab == 2) {
			segmentControl.setSelectedIndex(1);
		} else if (startTab == 9) {
			requestTrendData();
			segmentControl.setSelectedIndex(segmentControl.getButtonCount() - 1);
			startTab = 1;
		} else {
			segmentControl.setSelectedIndex(k);
		}
	}

	/**
	 * Exactly one of the two buttons is visible: add when the quote is not in the saved list,
	 * delete when it is.
	 */
	final void updateAddDelButtons() {
		boolean flag = app.containsStock(curStock.stockName, curStock.status);
		Logger.logDebug(TAG, "updateAddDelBtn--->flag = " + flag
				+ ", curStockData.code = " + curStock.stockName + " "
				+ curStock.stockCode + " " + (int) curStock.status + " "
				+ (int) curStock.tradeFlag);

		if (flag == false) {
			addButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The new quote is stored on the application before curStock is read back from it. Cached data
	 * is cleared, and the tabs are rebuilt because the new quote's flags or status can change
	 * which segments exist.
	 */
	public void switchStock(QuoteRecord newStock) {

		app.getCurrentQuote().hasTradeFlag();

		app.setCurrentQuote(newStock);
		
		app.clearTickRecords();
		app.clearKlineItems();
		app.clearTickItems();
		app.clearRadarList();
		
		curStock = app.getCurrentQuote();
		nameView.setText(curStock.remark);
		codeView.setText(curStock.stockName);
		
		resetTabBar();
		requestAlertData();
	}

	
}
