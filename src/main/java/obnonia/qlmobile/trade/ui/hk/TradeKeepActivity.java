/*
 * Shows holdings under two tabs, stock and fund, in a ViewFlipper that holds one view at a time.
 * onCreate shows stockView under view type 11 and prepares sell-order views under types 13 and 14
 * in viewMap; the fund view is inflated the first time its tab is clicked and shown as type 12.
 * clickTab restyles the tabs and calls changeView, which animates to the new view, removes the old
 * one, and asks the shown stock or fund view to reload its columns and request data. onResume
 * repeats that request for the current type unless the shared tradeNotRequestFlag is set, and
 * consumes the flag.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

public class TradeKeepActivity extends Activity {
	QLMobile					app;
	Context					context;
	LayoutInflater			inflater;
	
	private Animation 		slideInLeft;
	private Animation		slideOutLeft;
	private Animation		slideInRight;
	private Animation		slideOutRight;
	
	public ViewFlipper		flipper; 
	
	private View 			currentTab;
	public Button			stockTab;
	public Button			fundTab;
	
	public  TradeKeep_Stock		stockView;
	public  TradeKeep_Fund		fundView;
	protected View				sellOrderView;
	protected TradeBuySell_SellOrder	sellOrder;
	
	protected View				usSellOrderView;
	protected US_TradeBuySell_SellOrder	usSellOrder2;
	
	/**
	 * Key 11 holds stockView, 13 the sell-order layout and 14 the US sell-order layout. The fund
	 * view is not stored here.
	 */
	public	Map<Integer, View>	viewMap 		= new HashMap<Integer, View>();
	/**
	 * Starts at 11 to match stockView, the only child added in onCreate. changeView compares type
	 * numbers to pick the slide direction.
	 */
	public	int					curViewType		= 11;
	/**
	 * The stock tab shows viewMap.get(stockViewType). A data request follows only when this value
	 * is 11.
	 */
	public 	int 				stockViewType 	= 11;
	
	////////按钮点击与数据添加
	private 		View.OnClickListener tabClickListener = new KeepTabClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("TradeKeepActivity", "onCreate");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_keep);
		
		app = (QLMobile)getApplication();
		context = this;
		app.tradeKeepActivity = this;
		
		// Views are inflated with the parent activity's context.
		inflater = LayoutInflater.from(getParent());
		
		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		
		stockTab = (Button)findViewById(R.id.button_1);
		stockTab.setOnClickListener(tabClickListener);
		currentTab = stockTab;
		
		fundTab = (Button)findViewById(R.id.button_2);
		fundTab.setOnClickListener(tabClickListener);
		fundTab.setBackgroundResource(R.drawable.trade_menu_n);
		fundTab.setTextColor(TradeColors.BLUE);
		
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		
		// Only stockView enters the flipper here. The sell-order views wait in viewMap until
		// changeView adds them.
		stockView = (TradeKeep_Stock)inflater.inflate(R.layout.trade_keep_stock, null);
		flipper.addView(stockView);
		viewMap.put(11, stockView);
		
		
		sellOrderView = inflater.inflate(R.layout.trade_buysell_sellorder, null);
		sellOrder = (TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
		sellOrder.entrustType =11;
		sellOrder.showBackButton();
		viewMap.put(13, sellOrderView);
		
		
		usSellOrderView = inflater.inflate(R.layout.us_trade_buysell_sellorder, null);
		usSellOrder2 = (US_TradeBuySell_SellOrder)usSellOrderView.findViewById(R.id.Sell_Order);
		usSellOrder2.sourceType =11;
		usSellOrder2.initBackButton();
		viewMap.put(14, usSellOrderView);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Does nothing if the type equals curViewType or the view is already a child. For example,
	 * going from 11 to 12 slides left, and going from 12 back to 11 slides right. showNext
	 * followed by removeViewAt(0) leaves the new view as the only child.
	 */
	public void changeView(int which, View v) {
		if(which == curViewType) {
			return;
		}
		
		int count = flipper.getChildCount();
		Logger.debug("TradeKeepActivity", "ChangeViewAnimation  count = " + count);
		for(int i = 0; i < count; i++) {
			if(flipper.getChildAt(i) == v) {
				Logger.debug("TradeKeepActivity", "ChangeViewAnimation  v == view");
				return;
			}
		}

		flipper.addView(v);
		
		Animation inAnimation = slideInLeft;
		Animation outAnimation = slideOutLeft;
		if(which > curViewType) {
			inAnimation = slideInLeft;
			outAnimation = slideOutLeft;
		} else {
			inAnimation = slideInRight;
			outAnimation = slideOutRight;			
		}
		
		curViewType = which;
		flipper.setInAnimation(inAnimation);
		flipper.setOutAnimation(outAnimation);
		flipper.showNext();
		flipper.removeViewAt(0);
		
		Logger.debug("TradeKeepActivity", "mViewType_Stock = " + stockViewType);
		// The fund view takes priority. The stock view requests only when it is showing and
		// stockViewType is 11, so the sell-order views never trigger a request here.
		if ((fundView != null) && (fundView == flipper.getCurrentView())) {
			Logger.debug("TradeKeepActivity", "Fund SendRequest()");
			fundView.loadColumnConfig();
			fundView.sendRequest();
		}
		else {
			if(stockViewType == 11 && stockView == flipper.getCurrentView()) {
				Logger.debug("TradeKeepActivity", "Stock SendRequest()");
				stockView.loadColumnConfig();
				stockView.sendRequest();
			}
		} 
		
	}
	
	/**
	 * Clicking the tab that is already shown restyles it, but changeView returns early because the
	 * type is unchanged.
	 */
	public void clickTab(View v) {
		if(v == null) {
			Logger.error("TradeKeepActivity", "clickTab -> v==null!");
			return;
		}
		
		if(currentTab != null) {
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)currentTab).setTextColor(TradeColors.BLUE);
		}
		
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.YELLOW);
		currentTab = v;
		
		if(v == stockTab) {
			if(stockView == null) {
				stockView = (TradeKeep_Stock)inflater.inflate(R.layout.trade_keep_stock, null);
				if(stockView == null) return;
			}
			// The shared tradeNotRequestFlag is reset before switching, so it is false while the
			// new view is shown and requests.
			app.tradeNotRequestFlag = false;
			changeView(stockViewType, viewMap.get(stockViewType));
		}
		else if(v == fundTab) {
			if(fundView == null) {
				fundView = (TradeKeep_Fund) inflater.inflate(R.layout.trade_keep_fund, null);
				if(fundView == null) return;
			}
			
			app.tradeNotRequestFlag = false;
			changeView(12, fundView);
		}
	}
	
	
	/**
	 * Back is consumed and asks for confirmation on the parent activity. Other keys go to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {			//退出对话框
			new AlertDialog.Builder(getParent())
			.setTitle(R.string.prompt_exit)
			.setIcon(android.R.drawable.ic_menu_help)
			.setCancelable(false)
			.setPositiveButton("确定", new KeepExitDialogListener(this))
			.setNegativeButton("取消", new KeepCancelDialogListener(this))
			.show();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Focus is cleared and the keyboard hidden for both sell-order forms, whether or not they are
	 * showing.
	 */
	protected void onPause() {
		super.onPause();
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(sellOrder != null ) {
			sellOrder.codeEdit.clearFocus();
			sellOrder.amountEdit.clearFocus();
			sellOrder.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		if(usSellOrder2 != null ) {
			usSellOrder2.codeEdit.clearFocus();
			usSellOrder2.tradeAmountEdit.clearFocus();
			usSellOrder2.tradePriceEdit.clearFocus();
			imm.hideSoftInputFromWindow(usSellOrder2.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
	/**
	 * Columns reload on every resume for types 11 and 12. A set flag skips one request and is
	 * reset. The stock view also skips the request while accountId is empty. Types 13 and 14 do
	 * nothing here.
	 */
	protected void onResume() {
		Logger.debug("TradeKeepActivity", "onResume -> mMyApp.mTradeNotRequestFlag = " + app.tradeNotRequestFlag);
		if (curViewType == 11) {
			stockView.loadColumnConfig();
			if(app.accountData.accountId.length() == 0 ) {
			}else if(app.tradeNotRequestFlag) {
				app.tradeNotRequestFlag = false;
			} else {
				stockView.sendRequest();
			}
		} else if(curViewType == 12) {
			fundView.loadColumnConfig();
			
			if(app.tradeNotRequestFlag) {
				app.tradeNotRequestFlag = false;
			} else {
				fundView.sendRequest();
			}
		} 
		super.onResume();
	}
}
