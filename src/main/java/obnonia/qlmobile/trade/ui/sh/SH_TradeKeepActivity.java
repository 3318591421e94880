/*
 * Hosts a ViewFlipper that shows one page at a time. The main page is a vertical container with a
 * fund table above a stock table, stored in viewMap under key 11. A sell-order page, inflated
 * together with its stock board, is stored under key 13. Three tab buttons choose the code passed
 * to fundView.showAccountInfo: 1, 2 or 4. changeView replaces the flipper's page and records the
 * new key in viewType; onResume always returns to key 11, clears the stock data, and may reload it
 * before reapplying the current tab.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

public class SH_TradeKeepActivity extends Activity {
	
	QLMobile app;
	Context context;
	
	public SH_TradeKeep_Fund fundView;
	public SH_TradeKeep_Stock stockView;
	
	protected View sellOrderView;
	protected SH_TradeBuySell_SellOrder sellOrder;
	
	LayoutInflater inflater;
	
	public Button tabButton1, tabButton2, tabButton3;
	private View currentTab;
	private View.OnClickListener tabClickListener;
	
	public LinearLayout container;
	
	/**
	 * Page keys mapped to root views; onCreate fills key 11 with the table container and key 13
	 * with the sell-order page.
	 */
	public Map<Integer, View> viewMap = new HashMap<Integer, View>();
	
	private Animation animInLeft, animOutLeft, animInRight, animOutRight;
	private ViewFlipper flipper;
	
	/**
	 * Key of the page the flipper is showing now; it starts at 11 to match the container added in
	 * onCreate.
	 */
	public int viewType = 11;
	
	Handler handler;
	
	public SH_TradeKeepActivity() {
		super();
		tabClickListener = new KeepTabClickListener(this);
		handler = new KeepMessageHandler(this);
		
	}

	/**
	 * An index equal to viewType is logged and ignored, so the flipper is not changed.
	 */
	public void changeView(int index, View view){
		
		if(index == viewType){
			Logger.logError("SH_TradeKeepActivity", "ChangeViewAnimation--->index == mViewType_Stock, " + viewType);
			return;
		}
		
		// The new page is added after the current one and shown with showNext; then child 0, the
		// old page, is removed, so a flipper with one child still has one child afterwards.
		flipper.addView(view);// 将视图添加到ViewFlipper
		Animation inAnim = animInLeft, outAnim = animOutLeft;//向左翻页
		// A higher key slides in from the left side animations, a lower key from the right. For
		// example, 11 to 13 uses animInLeft and animOutLeft, and 13 to 11 uses the right-side
		// pair.
		if(index <= viewType){
			inAnim = animInRight;
			outAnim = animOutRight;//向右翻页
		}
		
		viewType = index;
		flipper.setInAnimation(inAnim);
		flipper.setOutAnimation(outAnim);
		flipper.showNext();
		flipper.removeViewAt(0);// 移除指定位置的視圖
		Logger.logDebug("SH_TradeKeepActivity", "ChangeViewAnimation--->mViewType_Stock = " + viewType);
	}
	
	/**
	 * v must be a Button, because it is cast for setTextColor. A button other than the three tabs
	 * is highlighted, but no account info is requested for it.
	 */
	public void clickTab(View v){
		if(v==null){
			Logger.logError("SH_TradeKeepActivity", "clickTab -> v==null!");
			return;
		}
		//恢复背景默认颜色
		if(currentTab !=null){
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)currentTab).setTextColor(TradeColors.BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.YELLOW);
		
		currentTab = v;
		// 查询对应资金表格
		if(currentTab == tabButton1){
			fundView.showAccountInfo(1);
		}else if(currentTab == tabButton2){
			fundView.showAccountInfo(2);
		}else if(currentTab == tabButton3){
			fundView.showAccountInfo(4);
		}
	}
	
	/**
	 * Both tables recompute their layout after a rotation or other configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		stockView.refreshListItems();
		fundView.adjustColumnWidths();//重新计算各列宽度
		
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//如果是横屏
		}
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){//如果是竖屏
			
		}
	}
	
	/**
	 * Returns false without calling super, so every key is reported as unhandled here and the
	 * Activity's default key handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.logDebug("SH_TradeKeepActivity", "onCreate");
		super.onCreate(savedInstanceState);
		// 这句话要在 setContentView 之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sh_trade_keep);
		
		app = (QLMobile)getApplication();
		context = this;
		
		app.shKeepActivity = this;
		
		// Pages are inflated with the parent Activity's context rather than with this Activity.
		inflater = LayoutInflater.from(this.getParent());
		
		// 动画
		animInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		animOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		animInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		animOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		
		// 界面元素初始化
		int toolbarWidth = app.screenWidth/3;
		
		// Tab 1 starts as the current tab and keeps the style from the layout; tabs 2 and 3 are
		// given the normal style and colour here.
		tabButton1 = ((Button)this.findViewById(R.id.button_1));
		tabButton1.setOnClickListener(tabClickListener);
		currentTab = tabButton1;
		
		tabButton2 = ((Button)this.findViewById(R.id.button_2));
		tabButton2.setOnClickListener(tabClickListener);
		tabButton2.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton2.setTextColor(TradeColors.BLUE);
		
		tabButton3 = ((Button)this.findViewById(R.id.button_3));
		tabButton3.setOnClickListener(tabClickListener);
		tabButton3.setBackgroundResource(R.drawable.trade_menu_n);
		tabButton3.setTextColor(TradeColors.BLUE);
		
		// 上部的表格容器
		container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		container.setLayoutParams(layoutParams);//设置自己的参数
		container.setOrientation(LinearLayout.VERTICAL);//设置容器是垂直存放
		
		// 添加表格视图
		fundView = (SH_TradeKeep_Fund)inflater.inflate(R.layout.sh_trade_keep_fund, null);
		container.addView(fundView);
		
		stockView = (SH_TradeKeep_Stock)inflater.inflate(R.layout.sh_trade_keep_stock, null);
		container.addView(stockView);
		
		// 添加到主视图
		flipper = (ViewFlipper)this.findViewById(R.id.flipper);
		// Any children declared in the layout are dropped, so the container becomes the flipper's
		// only child, which is what changeView expects.
		flipper.removeAllViews();// 将所有的视图移除
		flipper.addView(container);
		viewMap.put(11, container);
		
		// 下单界面
		sellOrderView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
		sellOrder = (SH_TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
		// Set to 11, the viewMap key of the main page.
		sellOrder.pendingIndex = 11;
		sellOrder.bindBackButton();
		viewMap.put(13, sellOrderView);
		SH_TradeBuySell_StockBoard StockBoard = (SH_TradeBuySell_StockBoard)sellOrderView.findViewById(R.id.Stock_Board);
		sellOrder.setStockBoard(StockBoard);
		sellOrder.setTradeType(1);
		StockBoard.setBuySellView(sellOrder);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logDebug("SH_TradeKeepActivity", "onDestroy");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.logDebug("SH_TradeKeepActivity", "onPause");

		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘管理类
		// Clears focus from the three input fields and hides the soft keyboard, so it does not
		// stay open while the Activity is paused.
		if(sellOrder != null){
			sellOrder.codeEdit.clearFocus();
			sellOrder.amountEdit.clearFocus();
			sellOrder.priceEdit.clearFocus();
			inputManager.hideSoftInputFromWindow(
					sellOrder.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
		}
		
	}
	
	@Override
	protected void onResume() {
		Logger.logDebug("SH_TradeKeepActivity", "onResume");
		// When app.tradeNotRequestFlag is set, the fund reset here is skipped and the stock reload
		// below is skipped too.
		if(fundView != null && (!app.tradeNotRequestFlag)){
			fundView.resetViews();
		}

		// Always returns to the table page on resume, using the reverse slide animation.
		if(viewType != 11){
			Logger.logWarn("SH_TradeKeepActivity", "onResume->Back to stock");
			changeView(11, app.shKeepActivity.container);
		}

		stockView.clearData();
		// The flag is cleared only when an account id is present. With an empty id, it stays set
		// and suppresses the fund reset again on the next resume.
		if(app.accountData.accountId.length()!=0){
			if(app.tradeNotRequestFlag){
				app.tradeNotRequestFlag = false;
			}else{
				stockView.onIndexChanged(1);
			}
		}
		if(currentTab == tabButton1){
			fundView.showAccountInfo(1);
		}else if(currentTab == tabButton2){
			fundView.showAccountInfo(2);
		}else if(currentTab == tabButton3){
			fundView.showAccountInfo(4);
		}
		super.onResume();
	}
	/**
	 * Resets the fund view and clears the stock data without reloading it; each view is
	 * null-checked, so this is safe to call before onCreate has built them.
	 */
	public void refreshAll(){
		if(fundView!=null){
			fundView.resetViews();
		}
		if(stockView!=null){
			stockView.clearData();
		}
	}
}
