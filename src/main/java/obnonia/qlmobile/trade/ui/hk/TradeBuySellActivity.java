/*
 * Runs the trade screen as four tabs (buy, sell, modify, cancel), whose pages slide in and out of
 * one ViewFlipper. onCreate puts the buy form in the flipper. It also builds four extra buy/sell
 * forms set to modify or cancel mode and files page views in pageViews by index. clickTab inflates
 * other tab pages on first use, reloads the modify and cancel lists on every click, then calls
 * switchPage. switchPage keeps a single child in the flipper by adding the new page, showing it
 * and removing the old one. onPause and clearInputFocus drop focus from the forms' edit fields and
 * hide the keyboard.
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

public class TradeBuySellActivity extends Activity 
{
    /**
     * QLMobile application object; while this activity lives it also holds a reference to it, set
     * in onCreate and cleared in onDestroy.
     */
    QLMobile app;
    Context activity;
    
	public Button	buyTab;
	public Button	sellTab;
	public Button	modifyTab;
	public Button	cancelTab;
	
	public View	buyView;
	public View	sellView;
	public View	modifyView;
	public View	cancelView;
    public View	modifyBuyView;
    public View	modifySellView;
    public View	cancelBuyView;    
    public View	cancelSellView;
	
    /**
     * The tab drawn highlighted; clickTab resets it to the normal look before highlighting the
     * next one.
     */
    private View	currentTab;
    
    /* Components in tab pages */
    public TradeBuySell_BuyOrder 	buyPage;
    public TradeBuySell_SellOrder 	sellPage;
    public TradeBuySell_BuyOrder 	modifyBuyPage;
    public TradeBuySell_ModifyOrder	modifyPage;
    public TradeBuySell_SellOrder 	modifySellPage;
    public TradeBuySell_BuyOrder 	cancelBuyPage;
    public TradeBuySell_CancelOrder	cancelPage;
    public TradeBuySell_SellOrder 	cancelSellPage;
    
    /* Page views by page index */ 
    public Map<Integer, View> 	pageViews = new HashMap<Integer, View>();
    
    LayoutInflater inflater;
    
    private Animation slideInLeft;
    private Animation slideOutLeft;
    private Animation slideInRight; 
    private Animation slideOutRight;
    
    private ViewFlipper flipper;
    /**
     * Index of the page shown: 1 buy, 2 sell, 3 modify list, 4 cancel list, while pageViews also
     * holds 5 to 8 for the modify-buy, modify-sell, cancel-buy and cancel-sell forms. It starts at
     * 0 and onCreate sets it to 1, because the buy form goes straight into the flipper there.
     */
    public int currentPage = 0;
    /**
     * clickTab fetches the view from pageViews under these indices, so the defaults 3 and 4 pick
     * modifyView and cancelView.
     */
    public int modifyPageIndex = 3;
    public int cancelPageIndex = 4;
    public int buyPageIndex = 1;
    public int sellPageIndex = 1;
    
    private View.OnClickListener tabClickListener = new TradeBuySellTabClickListener(this);
    
    /**
     * Only the buy and sell forms are handled, and only once inflated; each drops focus from its
     * code, price and amount fields, then hides the keyboard through its own hideKeyboardOnly.
     */
    public void clearInputFocus()
    {
    	if(buyPage != null)
    	{
    		buyPage.codeEdit.clearFocus();
    		buyPage.priceEdit.clearFocus();
    		buyPage.amountEdit.clearFocus();
    		buyPage.hideKeyboardOnly();
    	}
    	if(sellPage != null)
    	{
    		sellPage.codeEdit.clearFocus();
    		sellPage.priceEdit.clearFocus();
    		sellPage.amountEdit.clearFocus();
    		sellPage.hideKeyboardOnly();
    	}
    }
    
    /**
     * v must be one of the four tab Buttons, since it is cast to Button. The highlight moves
     * before the page is loaded, so the new tab shows as selected even when an inflation returns
     * null and the method returns without switching.
     */
    public void clickTab(View v)
    {
    	if (v == null)
    	{
    		Logger.logError("TradeBuySellActivity", "clickTab -> v==null!");
			return;
    	}
    	  	

    	if(currentTab != null)
    	{
    		currentTab.setBackgroundResource(R.drawable.trade_menu_n);
    		((Button)currentTab).setTextColor(TradeColors.BLUE);
    	}
		
    	v.setBackgroundResource(R.drawable.trade_menu_hl);
    	((Button)v).setTextColor(TradeColors.YELLOW);
		
    	currentTab = v;
    	if (v == buyTab) 
    	{
			if (buyView == null)
			{
				buyView = inflater.inflate(R.layout.trade_buysell_buyorder, null);
				if(buyView == null)
				{
					return;
				}
				buyPage = (TradeBuySell_BuyOrder)buyView.findViewById(R.id.Buy_Order);
			}
			switchPage(1, buyView);
		} 
    	else if (v == sellTab) 
    	{
			if (sellView == null)
			{
				sellView = inflater.inflate(R.layout.trade_buysell_sellorder, null);
				if(sellView == null)
				{
					return;
				}
				sellPage = (TradeBuySell_SellOrder)sellView.findViewById(R.id.Sell_Order);
				pageViews.put(2, sellView);
			}
			switchPage(2, sellView);			
		}
    	else if (v == modifyTab) 
    	{
			if (modifyView == null)
			{
				modifyView = inflater.inflate(R.layout.trade_buysell_modifyorder, null);
				if(modifyView == null)
				{
					return;
				}
				modifyPage = (TradeBuySell_ModifyOrder)modifyView.findViewById(R.id.Modify_Order);
				pageViews.put(3, modifyView);
			}
			// Every click, including a repeat click on the active tab, empties the three row
			// caches and reloads the list from page 1; switchPage then does nothing if the modify
			// page is already on screen.
			modifyPage.rowViews.clear();
			modifyPage.detailRows.clear();
			modifyPage.extendRows.clear();
			app.tradeNotRequestFlag = false;  // Press tab manually, need to send request from list top.
			modifyPage.bindConfig();			
			modifyPage.sendRequest(1);			

			switchPage(modifyPageIndex, pageViews.get(modifyPageIndex));
		}
    	else if (v == cancelTab) 
    	{
			if (cancelView == null)
			{
				cancelView = inflater.inflate(R.layout.trade_buysell_cancelorder, null);
				if(cancelView == null)
				{
					return;
				}
				cancelPage = (TradeBuySell_CancelOrder)cancelView.findViewById(R.id.Cancel_Order);
				pageViews.put(4, cancelView);
			}
			// Same reload sequence as the modify tab, applied to the cancel list.
			cancelPage.rowViews.clear();
			cancelPage.detailRows.clear();
			cancelPage.extendRows.clear();
			app.tradeNotRequestFlag = false;  // Press tab manually, need to send request from list top.
			cancelPage.bindConfig();			
			cancelPage.sendRequest(1);
			
			switchPage(cancelPageIndex, pageViews.get(cancelPageIndex));
		} 
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before any switchPage call so the buy form added to the flipper below counts as page
        // 1; a later buy-tab click is then a no-op switch.
        currentPage = 1;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_buysell);
        
        app = (QLMobile) getApplication();
        activity = this;
        app.tradeBuySellActivity = this;
        
        // Pages are inflated with the parent activity as their context, so this activity has to
        // run inside a parent activity.
        inflater = LayoutInflater.from(this.getParent());
        
        /* Animations for flipper */
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);

        slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
        
        buyTab = (Button)findViewById(R.id.button_1);
        buyTab.setOnClickListener(tabClickListener);
        // Buy starts as the selected tab; only the other three are reset to the normal background
        // and blue text.
        currentTab = buyTab;
        
        sellTab = (Button)findViewById(R.id.button_2);
        sellTab.setOnClickListener(tabClickListener);
        sellTab.setBackgroundResource(R.drawable.trade_menu_n);
        sellTab.setTextColor(TradeColors.BLUE);
        
        modifyTab = (Button)findViewById(R.id.button_3);
        modifyTab.setOnClickListener(tabClickListener);
        modifyTab.setBackgroundResource(R.drawable.trade_menu_n);
        modifyTab.setTextColor(TradeColors.BLUE);
        
        cancelTab = (Button)findViewById(R.id.button_4);
        cancelTab.setOnClickListener(tabClickListener);
        cancelTab.setBackgroundResource(R.drawable.trade_menu_n);
        cancelTab.setTextColor(TradeColors.BLUE);
        
        flipper = (ViewFlipper) findViewById(R.id.flipper);

        // The buy form is the only view in the flipper at start; switchPage relies on the current
        // page sitting at index 0.
        buyView = inflater.inflate(R.layout.trade_buysell_buyorder, null);
        
        flipper.addView(buyView);
                
        buyPage = (TradeBuySell_BuyOrder)buyView.findViewById(R.id.Buy_Order);
        pageViews.put(1, buyView);
        
        /* Initialize modify buy & sell page */
        modifyBuyView = inflater.inflate(R.layout.trade_buysell_buyorder, null);
        modifyBuyPage = (TradeBuySell_BuyOrder)modifyBuyView.findViewById(R.id.Buy_Order);
        // entrustType has to be set before showBackButton, which applies it to the form. Mode 3 is
        // used for the modify forms and mode 4 for the cancel forms.
        modifyBuyPage.entrustType = 3;
        modifyBuyPage.showBackButton();
        // The modify and cancel forms are built once and only filed under indices 5 to 8; none
        // enters the flipper until it is passed to switchPage.
        pageViews.put(5, modifyBuyView);
        
        modifySellView = inflater.inflate(R.layout.trade_buysell_sellorder, null);
        modifySellPage = (TradeBuySell_SellOrder)modifySellView.findViewById(R.id.Sell_Order);
        modifySellPage.entrustType = 3;
        modifySellPage.showBackButton();
        pageViews.put(6, modifySellView);
        
        /* Initialize cancel buy & sell page */
        cancelBuyView = inflater.inflate(R.layout.trade_buysell_buyorder, null);
        cancelBuyPage = (TradeBuySell_BuyOrder)cancelBuyView.findViewById(R.id.Buy_Order);
        cancelBuyPage.entrustType = 4;
        cancelBuyPage.showBackButton();
        pageViews.put(7, cancelBuyView);
        
        cancelSellView = inflater.inflate(R.layout.trade_buysell_sellorder, null);
        cancelSellPage = (TradeBuySell_SellOrder)cancelSellView.findViewById(R.id.Sell_Order);
        cancelSellPage.entrustType = 4;
        cancelSellPage.showBackButton();
        pageViews.put(8, cancelSellView);
    }
    
    @Override
    protected void onDestroy()
    {
        // The application reference is cleared only if it still points at this instance, so a
        // newer instance that has already registered stays reachable.
        if (app != null && app.tradeBuySellActivity == this)
        {
            app.tradeBuySellActivity = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
        // Back shows an exit confirmation built on the parent activity and returns true, consuming
        // the key so the default back handling does not run; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	new AlertDialog.Builder(this.getParent())
        	.setTitle(R.string.prompt_exit)
        	.setIcon(android.R.drawable.ic_menu_help)
        	.setCancelable(false)
        	.setPositiveButton("确定", new ExitAppClickListener(this))
        	.setNegativeButton("取消", new TradeBuySellDialogNoopListener(this))
        	.show();
        	return true;
        } 

        return super.onKeyDown(keyCode, event); 
    }
	/**
	 * Covers the buy, sell, modify-buy and modify-sell forms, each hidden through its own window
	 * token; HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
	 */
	@Override
	protected void onPause() 
	{
		Logger.logDebug("TradeBuySellActivity", "onPause");
		super.onPause();
		
	    // hide keyboard
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        
        if(buyPage != null)
        {
    		buyPage.codeEdit.clearFocus();
    		buyPage.priceEdit.clearFocus();
    		buyPage.amountEdit.clearFocus();
    		imm.hideSoftInputFromWindow(buyPage.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    	if(sellPage != null)
    	{
    		sellPage.codeEdit.clearFocus();
    		sellPage.priceEdit.clearFocus();
    		sellPage.amountEdit.clearFocus();
    		imm.hideSoftInputFromWindow(sellPage.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
        if(modifyBuyPage != null)
        {
    		modifyBuyPage.codeEdit.clearFocus();
    		modifyBuyPage.priceEdit.clearFocus();
    		modifyBuyPage.amountEdit.clearFocus();
    		imm.hideSoftInputFromWindow(modifyBuyPage.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if(modifySellPage != null)
        {
    		modifySellPage.codeEdit.clearFocus();
    		modifySellPage.priceEdit.clearFocus();
    		modifySellPage.amountEdit.clearFocus();
    		imm.hideSoftInputFromWindow(modifySellPage.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	
	/* Page switching control function. */
	public void switchPage(int newPageIndex, View newView)
	{
		// Asking for the page already shown does nothing, so the same view is never added twice.
		if (newPageIndex == currentPage) return;
		
		// The current page sits at index 0, so adding newView puts it at index 1; showNext
		// displays it and removeViewAt(0) drops the old page, leaving one child again.
		flipper.addView(newView);

    	Animation current_inAnmi = slideInLeft;
    	Animation current_outAnmi = slideOutLeft;
    	
    	// The direction follows the index: going from buy (1) to cancel (4) uses the
    	// slideInLeft/slideOutLeft pair, and going from 4 back to sell (2) uses the right-hand
    	// pair.
    	if (newPageIndex > currentPage)
    	{
    		current_inAnmi = slideInLeft;
    		current_outAnmi = slideOutLeft;
    	}
    	else
    	{
    		current_inAnmi = slideInRight;
    		current_outAnmi = slideOutRight;   		
    	}
    	
    	// Updated before animating so the next call's no-op check and direction compare against
    	// this page.
    	currentPage = newPageIndex;
    	
    	flipper.setInAnimation(current_inAnmi);
        flipper.setOutAnimation(current_outAnmi);
        
        flipper.showNext(); 
        
        /* Remove old view */
        flipper.removeViewAt(0);
	}
}
