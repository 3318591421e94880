/*
 * Runs a buy/sell/cancel order screen inside a parent activity: onCreate builds the buy panel, and
 * the sell and cancel panels are inflated the first time their tab is pressed. clickTab restyles
 * the tabs, prepares the chosen panel and hands it to switchView, which slides it into a
 * ViewFlipper holding one panel at a time. currentIndex (1 buy, 2 sell, 4 cancel) is shared by
 * clickTab, switchView and onResume; it blocks repeat switches and sets the slide direction.
 */
package obnonia.qlmobile.trade.ui.sh;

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

public class SH_TradeBuySellActivity extends Activity {
	QLMobile app;
	Context context;

	LayoutInflater inflater;
	public View buyView, sellView, cancelView;
	public Map<Integer,View> views = new HashMap<Integer,View>();
	public SH_TradeBuySell_BuyOrder buyOrder;
	public SH_TradeBuySell_SellOrder sellOrder;
	public SH_TradeBuySell_CancelOrder cancelOrder;
	public SH_TradeBuySell_StockBoard buyStockBoard, sellStockBoard;
	public Button buyTab, sellTab, cancelTab;

    private View currentTab;
    private ViewFlipper flipper;
    private Animation inAnimation, outAnimation, inAnimationRight, outAnimationRight;
    public int currentIndex = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// currentIndex starts at 1 to match the buy panel added below; requestWindowFeature must
		// precede setContentView.
		Logger.logDebug("SH_TradeBuySellActivity", "onCreate");
		super.onCreate(savedInstanceState);
		currentIndex = 1;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sh_trade_buysell);

		// 获得 Application
		app = (QLMobile) getApplication();
		// 获得 Context
		context = this;
		// 保存 Activity 指针
		app.shBuySellActivity = this;

		// Panels are inflated from the parent activity, which also hosts the back-key dialog.
		inflater = LayoutInflater.from(getParent());
		
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        inAnimationRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        outAnimationRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		
		buyTab = (Button) findViewById(R.id.button_1);
		buyTab.setOnClickListener(tabClickListener);
		currentTab = buyTab;
		
		sellTab = (Button) findViewById(R.id.button_2);
		sellTab.setOnClickListener(tabClickListener);
		sellTab.setBackgroundResource(R.drawable.trade_menu_n);
		sellTab.setTextColor(TradeColors.BLUE);
		
		cancelTab = (Button) findViewById(R.id.button_3);
		cancelTab.setOnClickListener(tabClickListener);
		cancelTab.setBackgroundResource(R.drawable.trade_menu_n);
		cancelTab.setTextColor(TradeColors.BLUE);
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		
		buyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
		flipper.addView(buyView);
	    buyStockBoard = (SH_TradeBuySell_StockBoard) buyView.findViewById(R.id.Stock_Board);
	    buyOrder = (SH_TradeBuySell_BuyOrder) buyView.findViewById(R.id.Buy_Order);
	    // Stock board and order form are linked both ways; this screen passes trade type 1, the
	    // Spec screen passes 2.
	    buyOrder.setTradeType(1);
	    buyOrder.setStockBoard(buyStockBoard);
	    buyStockBoard.setBuySellView(buyOrder);
	    buyStockBoard.setBackgroundColor(TradeColors.PINK);
	    views.put(1, buyView);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * Restyles the tabs even when the pressed one is already current, because only switchView
	 * skips unchanged indices. A null view is logged and ignored; any other view must be a Button
	 * for the casts.
	 */
	public void clickTab(View v){
		if(v == null){
			Logger.logError("SH_TradeBuySellActivity", "clickTab -> v==null!");
			return;
		}
		if(currentTab != null){
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)currentTab).setTextColor(TradeColors.BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.YELLOW);
		currentTab = v;
        
		if(v == buyTab){
			if(buyView == null){
				buyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
				// A null inflation returns with the tab already restyled and the old panel still
				// shown.
				if(buyView == null) return;
				buyStockBoard = (SH_TradeBuySell_StockBoard) buyView.findViewById(R.id.Stock_Board);
				buyOrder = (SH_TradeBuySell_BuyOrder) buyView.findViewById(R.id.Buy_Order);
			    buyOrder.setTradeType(1);
			    buyOrder.setStockBoard(buyStockBoard);
			    buyStockBoard.setBackgroundColor(TradeColors.PINK);
			    buyStockBoard.setBuySellView(buyOrder);
			}
			switchView(1, buyView);
		}else if(v == sellTab){
			// Built once and reused; the field keeps it after switchView detaches it.
			if(sellView == null){
				sellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
				if(sellView == null) return;
			    sellStockBoard = (SH_TradeBuySell_StockBoard) sellView.findViewById(R.id.Stock_Board);
			    sellOrder = (SH_TradeBuySell_SellOrder) sellView.findViewById(R.id.Sell_Order);
			    sellOrder.setTradeType(1);
			    sellOrder.setStockBoard(sellStockBoard);
			    views.put(2, sellView);
			    sellStockBoard.setBackgroundColor(TradeColors.MINT);
			    sellStockBoard.setBuySellView(sellOrder);
			}
			switchView(2, sellView);
		}else if(v == cancelTab){
			if(cancelView == null){
				cancelView = inflater.inflate(R.layout.sh_trade_buysell_cancelorder, null);
				if(cancelView == null) return;
				cancelOrder = (SH_TradeBuySell_CancelOrder) cancelView.findViewById(R.id.Cancel_Order);
				views.put(4, cancelView);
			}
			
			// The cancel panel's row lists are emptied and its request resent on every press of
			// this tab, even when it is already showing.
			cancelOrder.rowItems.clear();
			cancelOrder.detailRows.clear();
			cancelOrder.extendRows.clear();
			cancelOrder.bindConfig();
			app.tradeNotRequestFlag = false;
			cancelOrder.sendRequest();
			
			switchView(4, cancelView);
		}
	}
	
	private View.OnClickListener tabClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			clickTab(v);
		}
	};
	
    /**
     * Consumes back and shows a non-cancelable exit prompt on the parent activity, answered
     * through BuySellExitListener or BuySellCancelListener; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	new AlertDialog.Builder(this.getParent())
        		.setTitle(R.string.prompt_exit)
        		.setIcon(android.R.drawable.ic_menu_help)
        		.setCancelable(false)
        		.setPositiveButton("确定",
        			new BuySellExitListener(this))
        		.setNegativeButton("取消",
        			new BuySellCancelListener(this))
        		.show();
        	return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

	/**
	 * For each order panel built so far, clears focus from its three edit fields, hides the soft
	 * keyboard and parks focus on its null_input view, which must exist in the layout or
	 * requestFocus throws a NullPointerException.
	 */
	@Override
	protected void onPause() {
		Logger.logDebug("TradeBuySellActivity", "onPause");
		super.onPause();
		
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(this.buyOrder != null){
			this.buyOrder.codeEdit.clearFocus();
			this.buyOrder.amountEdit.clearFocus();
			this.buyOrder.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow(buyOrder.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			View v = buyOrder.findViewById(R.id.null_input);
			v.requestFocus();
			v.requestFocusFromTouch();
		}
		
		if(this.sellOrder != null){
			this.sellOrder.codeEdit.clearFocus();
			this.sellOrder.amountEdit.clearFocus();
			this.sellOrder.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			View v = sellOrder.findViewById(R.id.null_input);
			v.requestFocus();
			v.requestFocusFromTouch();
		}
	}

	/**
	 * cancelOrder is non-null here because currentIndex reaches 4 only after clickTab has inflated
	 * the cancel panel.
	 */
	@Override
	protected void onResume() {
		Logger.logDebug("SH_TradeBuySellActivity", "onResume");
		if(currentIndex == 4)
			cancelOrder.bindConfig();
		super.onResume();
	}
	
	/**
	 * The early return keeps v, then already in the flipper, from being added again, which Android
	 * rejects with IllegalStateException.
	 */
	public void switchView(int index, View v) {
		if (index == this.currentIndex)
			return;
		
		flipper.addView(v);
		Animation in = inAnimation;
		Animation out = outAnimation;

		// Example: buy (1) to cancel (4) plays the left pair; cancel (4) to sell (2) plays the
		// right pair.
		if (index > currentIndex) {
			in = inAnimation;
			out = outAnimation;
		} else {
			in = inAnimationRight;
			out = outAnimationRight;
		}

		currentIndex = index;
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
		// Adding, advancing, then removing child 0 keeps one child: [buy] becomes [buy, sell],
		// shows sell, and ends as [sell]. The detached panel stays in its field and can be added
		// again later.
		flipper.showNext();
		flipper.removeViewAt(0);
	}
	
	/**
	 * Resets each order form created so far; panels never opened are skipped.
	 */
	public void clearPendingOrders() {
		if(buyOrder != null)
			buyOrder.resetForm();
		if(sellOrder != null)
			sellOrder.resetForm();
	}
}
