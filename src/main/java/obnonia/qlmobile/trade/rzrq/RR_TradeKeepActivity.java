/*
 * Hosts a holdings screen inside a ViewFlipper that shows one view at a time. Each view is
 * registered in viewMap under an integer key: 11 is a vertical layout with a fund panel above a
 * stock list, and 13 is a sell-order form. onCreate builds both and registers this activity as
 * app.rrKeepActivity. changeView swaps the flipper's only child with a slide animation. Three tab
 * buttons choose which account info index, 1, 2 or 4, the fund panel shows. onResume returns to
 * view 11 and reloads the stock list unless the app's tradeNotRequestFlag asks to skip one load.
 */
package obnonia.qlmobile.trade.rzrq;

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
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SendOrder_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeep_Fund;

public class RR_TradeKeepActivity extends Activity {

	private ViewFlipper viewFlipper;
	private Animation slideInLeft;
	private Animation slideOutLeft;
	private Animation slideInRight;
	private Animation slideOutRight;
	
	QLMobile app;
	Context context;
	LayoutInflater inflater;
	
	public RR_TradeKeep_Stock stockView;
	public SH_TradeKeep_Fund fundView;
	
	public Button tab1Button;
	public Button tab2Button;
	public Button tab3Button;
	
	public LinearLayout contentLayout;
	
	

	/**
	 * Filled in onCreate with keys 11 and 13.
	 */
	public Map<Integer, View> viewMap = new HashMap<Integer, View>();
	/**
	 * Starts at 11 because onCreate puts the content layout into the flipper first.
	 */
	public int viewType = 11;
	
	Handler messageHandler = new KeepActivityHandler(this);
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	/**
	 * A null view is skipped. Focus is moved to the view's null_input placeholder, so no edit
	 * field takes focus back and reopens the keyboard. That placeholder must exist in the view.
	 */
	private void hideKeyboard(InputMethodManager _imm, SH_TradeBuySell_SendOrder_Base _view) {
		if (_view != null) {
			_view.codeEdit.clearFocus();
			_view.amountEdit.clearFocus();
			_view.priceEdit.clearFocus();
			_imm.hideSoftInputFromWindow(_view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			View placeHolder = _view.findViewById(R.id.null_input);
			placeHolder.requestFocus();
			placeHolder.requestFocusFromTouch();
		}
	}
	
	/**
	 * v is cast to Button, so it must be a button. Any view other than the three tabs is restyled
	 * as current, but it does not change the fund panel.
	 */
	public void clickTab(View v){
		if(v == null){
			Logger.logError("RR_TradeKeepActivity", "clickTab -> v==null!");
			return;
		}
		
		if (currentTab != null) {
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)currentTab).setTextColor(TradeColors.BLUE);
		}
		
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.YELLOW);
		currentTab = v;
		
		if (v == tab1Button ) {
			fundView.showAccountInfo(1);			
		} else if ( v == tab2Button ) {
			fundView.showAccountInfo(2);						
		} else if ( v == tab3Button ) {
			fundView.showAccountInfo(4);
		}
		
	}
	
	/**
	 * Set to tab1Button in onCreate without restyling it, so tab 1 keeps the layout's own
	 * highlighted look.
	 */
	private View currentTab;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both panels recompute their layout for the new configuration.
		stockView.refreshItems2();
		fundView.adjustColumnWidths();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = getResources().getConfiguration().orientation;
        }
    }
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 Logger.logDebug("RR_TradeKeepActivity", "onCreate");
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.sh_trade_keep);
	    app = (QLMobile)getApplication();
	    context = this;
		app.rrKeepActivity = this;
		// The inflater comes from the parent activity, so this activity must run with a parent.
		inflater = LayoutInflater.from(this.getParent());
		
	    slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);   
        
        int w = app.screenWidth/3;
        	
        tab1Button = (Button)findViewById(R.id.button_1);
        tab1Button.setOnClickListener(tabClickListener);
    	// Tabs 2 and 3 are then given the normal look, so tab 1 is the only one highlighted.
    	currentTab = tab1Button;
        
        tab2Button = (Button)findViewById(R.id.button_2);
        tab2Button.setOnClickListener(tabClickListener);
        tab2Button.setBackgroundResource(R.drawable.trade_menu_n);
		tab2Button.setTextColor(TradeColors.BLUE);
        
        tab3Button = (Button)findViewById(R.id.button_3);
        tab3Button.setOnClickListener(tabClickListener);
        tab3Button.setBackgroundResource(R.drawable.trade_menu_n);
		tab3Button.setTextColor(TradeColors.BLUE);
       
        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT); 
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
       
        // The fund panel is added before the stock list, so it sits above it in the vertical
        // layout.
        fundView = (SH_TradeKeep_Fund)inflater.inflate(R.layout.sh_trade_keep_fund, null);
        contentLayout.addView(fundView);

        stockView = (RR_TradeKeep_Stock)inflater.inflate(R.layout.rr_trade_keep_stock, null);
        contentLayout.addView(stockView);
        
		viewFlipper = (ViewFlipper)findViewById(R.id.flipper);
		// Clearing the flipper leaves one child at index 0, which changeView relies on.
		viewFlipper.removeAllViews();
		viewFlipper.addView(contentLayout);
		viewMap.put(11, contentLayout);

		// The sell-order layout is not added to the flipper here. It is only registered for a
		// later changeView.
		sellOrderLayout = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
		sellOrder = (SH_TradeBuySell_SellOrder)sellOrderLayout.findViewById(R.id.Sell_Order);
		SH_TradeBuySell_SendOrder_Base sendOrder = sellOrder;
		// The sell order returns to view 11, the content layout, when it closes.
		sendOrder.fromKeepStock = true;
		sendOrder.bindBackButton();
		viewMap.put(13, sellOrderLayout);
		SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard)sellOrderLayout.findViewById(R.id.Stock_Board);
		sellOrder.setStockBoard(board);
		sellOrder.setTradeBSType(187);
		sellOrder.setTradeType(1);
		// The board and the order are linked in both directions.
		board.setBuySellView(sellOrder);
	 }

	 @Override
	 protected void onDestroy() {
		Logger.logDebug("RR_TradeKeepActivity", "onDestroy");
	 	super.onDestroy();
	 }
	 
	 @Override
	 protected void onPause() {
		Logger.logDebug("RR_TradeKeepActivity", "onPause");
	 	super.onPause();
	 	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard on the sell-order form before the activity leaves the foreground.
		hideKeyboard(imm, sellOrder);
	 }
	protected View sellOrderLayout;
	protected SH_TradeBuySell_SellOrder sellOrder;
	
	/**
	 * Returns false for every key without calling super, so this activity handles no key itself,
	 * including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
   }
	
	@Override
	protected void onResume() {
		Logger.logDebug("RR_TradeKeepActivity", "onResume");
		super.onResume();
		// The fund panel is reset only when the skip flag is clear.
		if(fundView != null && app.tradeNotRequestFlag == false){
			Logger.logDebug("RR_TradeKeepActivity", "onResume--->m_view_Fund.resetCtrls();");
			fundView.resetViews();
		}
				
		if(viewType != 11){
			Logger.logWarn("RR_TradeKeepActivity", "onResume->Back to stock");
			// When another view is showing, such as sell order 13, the screen flips back to the
			// content layout.
			changeView(11, app.rrKeepActivity.contentLayout);
		}
		
		stockView.clearData();

		// With no account nothing loads. With the flag set, the flag is cleared and this one load
		// is skipped. Otherwise the stock list loads index 1.
		if (app.accountData.accountId.length()==0);
		else if(app.tradeNotRequestFlag)
			app.tradeNotRequestFlag = false;
		else 			
			stockView.onIndexChanged(1);

		// Re-applies the current tab's account index after the reset above.
		if (currentTab == tab1Button ) {
			fundView.showAccountInfo(1);			
		} else if ( currentTab == tab2Button ) {
			fundView.showAccountInfo(2);						
		} else if ( currentTab == tab3Button ) {
			fundView.showAccountInfo(4);
		}
	}
	
	/**
	 * Returns early for the view already showing. Otherwise the new view is added as a second
	 * child, shown, and the old child at index 0 is removed, so the flipper again holds one view.
	 * newView must have no parent when it is added, or addView throws.
	 */
	public void changeView(int index, View newView) {
		if(index == viewType){
			Logger.logError("RR_TradeKeepActivity", "ChangeViewAnimation--->index == mViewType_Stock, " + viewType);
			return;
		}
		
		viewFlipper.addView(newView);
		
		Animation inAnimation = slideInLeft;
		Animation outAnimation = slideOutLeft;
		// 索引不大于当前视图时使用右侧动画
		if (index <= viewType) {
			inAnimation = slideInRight;
			outAnimation = slideOutRight;
		}
		viewType = index;
		
		viewFlipper.setInAnimation(inAnimation);
		viewFlipper.setOutAnimation(outAnimation);
        viewFlipper.showNext();
        viewFlipper.removeViewAt(0);
        Logger.logDebug("RR_TradeKeepActivity", "ChangeViewAnimation--->mViewType_Stock = " + viewType);
	}
}
