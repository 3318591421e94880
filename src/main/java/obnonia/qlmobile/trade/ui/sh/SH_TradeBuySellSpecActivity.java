/*
 * Runs a two-tab buy/sell order screen inside a parent activity, passing trade type 2 to both
 * order forms. onCreate builds and links the buy panel, clickTab inflates the sell panel on first
 * use, and switchView slides between them in a ViewFlipper that keeps one panel attached.
 * currentIndex, 1 for buy and 2 for sell, stops repeated switches and picks the slide direction.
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

public class SH_TradeBuySellSpecActivity extends Activity {
	QLMobile app;
	Context context;

	LayoutInflater inflater;
	public View buyView, sellView;
	public Map<Integer,View> views = new HashMap<Integer,View>();
	public SH_TradeBuySell_BuyOrder buyOrder;
	public SH_TradeBuySell_SellOrder sellOrder;
	public SH_TradeBuySell_StockBoard buyStockBoard, sellStockBoard;
	public Button buyTab, sellTab;

    private View currentTab;
    private ViewFlipper flipper;
    private Animation inAnimation, outAnimation, inAnimationRight, outAnimationRight;
    public int currentIndex = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starts at index 1 for the buy panel added below; the title-less window must be requested
		// before setContentView.
		super.onCreate(savedInstanceState);
		currentIndex = 1;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sh_trade_buysell_spec);

		// 获得 Application
		app = (QLMobile) getApplication();
		// 获得 Context
		context = this;
		// 保存 Activity 指针
		app.shBuySellSpecActivity = this;

		// Panels are inflated through the parent activity, where the back-key dialog also appears.
		inflater = LayoutInflater.from(getParent());
		
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        inAnimationRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        outAnimationRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
        
		buyTab = (Button) findViewById(R.id.button_1);
		buyTab.setOnClickListener(tabClickListener);
		// Buy starts as the selected tab; its highlighted look isn't set in code, while sell gets
		// the normal background and blue text.
		currentTab = buyTab;
		sellTab = (Button) findViewById(R.id.button_2);
		sellTab.setOnClickListener(tabClickListener);
		sellTab.setBackgroundResource(R.drawable.trade_menu_n);
		sellTab.setTextColor(TradeColors.BLUE);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		
		buyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
		flipper.addView(buyView);
	    buyStockBoard = (SH_TradeBuySell_StockBoard) buyView.findViewById(R.id.Stock_Board);
	    // Board and form are linked both ways before use; trade type 2 here, against 1 on the
	    // three-tab screen.
	    buyOrder = (SH_TradeBuySell_BuyOrder) buyView.findViewById(R.id.Buy_Order);
	    buyOrder.setTradeType(2);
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
	 * Styling runs before the switch, so pressing the current tab only restyles it. A view that is
	 * neither tab is highlighted but switches nothing, and any non-null view must be a Button.
	 */
	public void clickTab(View v){
		if(v == null){
			Logger.logError("SH_TradeBuySellSpecActivity", "clickTab -> v==null!");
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
				// If inflation yields null, the tab is already restyled while the old panel stays.
				if(buyView == null) return;
				buyStockBoard = (SH_TradeBuySell_StockBoard) buyView.findViewById(R.id.Stock_Board);
				buyOrder = (SH_TradeBuySell_BuyOrder) buyView.findViewById(R.id.Buy_Order);
			    buyOrder.setTradeType(2);
			    buyOrder.setStockBoard(buyStockBoard);
			    buyStockBoard.setBackgroundColor(TradeColors.PINK);
			    buyStockBoard.setBuySellView(buyOrder);
			}
			switchView(1, buyView);
		}else if(v == sellTab){
			// Inflated once and kept, so later presses reuse it after switchView has detached it.
			if(sellView == null){
				sellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
				if(sellView == null) return;
			    sellStockBoard = (SH_TradeBuySell_StockBoard) sellView.findViewById(R.id.Stock_Board);
			    sellOrder = (SH_TradeBuySell_SellOrder) sellView.findViewById(R.id.Sell_Order);
			    sellOrder.setTradeType(2);
			    sellOrder.setStockBoard(sellStockBoard);
			    views.put(2, sellView);
			    sellStockBoard.setBackgroundColor(TradeColors.MINT);
			    sellStockBoard.setBuySellView(sellOrder);
			}
			switchView(2, sellView);
		}
	}
	
	private View.OnClickListener tabClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			clickTab(v);
		}
	};
	
    /**
     * Back is consumed and replaced by a non-cancelable exit prompt on the parent activity,
     * answered via BuySellSpecExitListener or BuySellSpecCancelListener.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	new AlertDialog.Builder(this.getParent())
        		.setTitle(R.string.prompt_exit)
        		.setIcon(android.R.drawable.ic_menu_help)
        		.setCancelable(false)
        		.setPositiveButton("确定",
        			new BuySellSpecExitListener(this))
        		.setNegativeButton("取消",
        			new BuySellSpecCancelListener(this))
        		.show();
        	return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

	/**
	 * Each existing order panel drops focus from its code, amount and price fields, hides its soft
	 * keyboard and hands focus to null_input, which must exist in the order layout or requestFocus
	 * throws.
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

	@Override
	protected void onResume() {
		Logger.logDebug("SH_TradeBuySellSpecActivity", "onResume");
		super.onResume();
	}
	
	/**
	 * Returning on an equal index stops v, then the flipper's child, from being added twice, which
	 * Android rejects with IllegalStateException.
	 */
	public void switchView(int index, View v) {
		if (index == this.currentIndex)
			return;
		
		flipper.addView(v);
		Animation in = inAnimation;
		Animation out = outAnimation;

		// Example: buy (1) to sell (2) plays the left pair; sell back to buy plays the right pair.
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
		// Add, show next, remove child 0: [buy] becomes [buy, sell], shows sell, then [sell]. The
		// detached panel keeps its field and can be re-added.
		flipper.showNext();
		flipper.removeViewAt(0);
	}
	
	/**
	 * Resets the order forms created so far; an unopened sell form is skipped.
	 */
	public void clearPendingOrders() {
		if(buyOrder != null)
			buyOrder.resetForm();
		if(sellOrder != null)
			sellOrder.resetForm();
	}
}
