/*
 * Hosts a four-tab order screen (buy, sell, modify and cancel) whose pages swap inside a
 * ViewFlipper with slide animations. onCreate builds the tabs and the buy page, plus second buy
 * and sell pages with sourceType 3 stored under keys 5 and 6. clickTab highlights the pressed tab
 * and inflates its page on first use. For modify and cancel, it also clears the page's lists and
 * sends request 1 before calling showPage. showPage keeps one page in the flipper at a time by
 * adding the new page and removing the old one. onPause hides the keyboard for each order page
 * that has been built.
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

public class SGT_TradeBuySellActivity extends Activity
{
	/**
	 * onCreate publishes this activity on the application as sgtBuySellActivity. clickTab resets
	 * the application's busy flag before each modify and cancel request.
	 */
	QLMobile app;
    Context context;
    /**
     * Built from getParent() rather than this activity, and every page is inflated through it.
     */
    LayoutInflater inflater;
	/**
	 * showPage uses the left pair when moving to a higher page index and the right pair when
	 * moving to a lower one.
	 */
	private Animation slideInLeft;
    private Animation slideOutLeft;
    private Animation slideInRight;
    private Animation slideOutRight;

	// 交易选项Tab
	public Button buyTab;
	public Button sellTab;
	public Button modifyTab;
	public Button cancelTab;
	/**
	 * Tab drawn as highlighted. onCreate starts it as buyTab, and clickTab restores its normal
	 * look before marking the new tab.
	 */
	private View currentTab;

    public View buyPageView;
    public View sellPageView;
    public View modifyPageView;
    public View cancelPageView;

    /**
     * Second buy and sell pages built in onCreate with sourceType 3 and a bound back button, and
     * stored in pageViews under 5 and 6. The tabs here do not show them.
     */
    public View buyPageView2;
    public View sellPageView2;

    public SGT_TradeBuySell_BuyOrder buyOrder;
    public SGT_TradeBuySell_SellOrder sellOrder;
    public SGT_TradeBuySell_ModifyOrder modifyOrder;
    public SGT_TradeBuySell_CancelOrder cancelOrder;

    public SGT_TradeBuySell_BuyOrder buyOrder2;
    public SGT_TradeBuySell_SellOrder sellOrder2;

    /**
     * Maps page index to view: 1 buy, 2 sell, 3 modify, 4 cancel, and 5 and 6 the second buy and
     * sell pages. Modify and cancel are shown by looking up their index here, so their views must
     * be put before showPage runs.
     */
    public Map<Integer, View> pageViews=new HashMap<Integer, View>();

	private View.OnClickListener tabClickListener=new SgtTabClick(this);

	private ViewFlipper flipper;
    /**
     * Index of the page on screen. onCreate sets it to 1 for the buy page that is already in the
     * flipper.
     */
    public int currentPage=0;
    /**
     * These page indices are used by the modify and cancel tabs and must match the keys put into
     * pageViews.
     */
    public int modifyPage = 3;
    public int cancelPage = 4;
    public int buyPage = 1;

    /**
     * Switches the flipper to pageView unless pageIndex equals currentPage. For example, going
     * from page 1 to 3 plays the left animations, and going from 4 back to 1 plays the right ones.
     * The new view is added after the current one, showNext moves to it, and removeViewAt(0) drops
     * the old one. pageView therefore must not already sit in the flipper.
     */
    public void showPage(final int pageIndex, final View pageView)
    {
        if(pageIndex==currentPage) return;

        flipper.addView(pageView);

        Animation inAnimID=slideInLeft;
        Animation outAnimID=slideOutLeft;

        // Equal indices have already returned above, so this branch only covers moves to a lower
        // index.
        if(pageIndex<=currentPage)
        {
            inAnimID=slideInRight;
            outAnimID=slideOutRight;
        }

        // This is set before animating, so a repeated tap on the same page's tab returns early.
        currentPage = pageIndex;
        flipper.setInAnimation(inAnimID);
        flipper.setOutAnimation(outAnimID);
        flipper.showNext();
        flipper.removeViewAt(0);
    }

	public void clickTab(View v)
	{
		// A null view is logged and ignored, leaving the tab highlight unchanged.
		if(v==null)
		{
			Logger.logError("SGT_TradeBuySellActivity", "clickTab -> v==null!");
			return;
		}
		
		// The previous tab goes back to the normal background with blue text, and the pressed tab
		// gets the highlighted background with yellow text.
		if (currentTab != null)
		{
			currentTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)currentTab).setTextColor(TradeColors.BLUE);
		}

		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.YELLOW);
		currentTab = v;

        if(v == buyTab)
        {
            // The page is inflated lazily. A failed inflate leaves the tab highlighted but changes
            // no page.
            if(buyPageView==null)
            {
                buyPageView=inflater.inflate(R.layout.sgt_trade_buysell_buyorder, null);
                if(buyPageView==null) return;

                buyOrder=(SGT_TradeBuySell_BuyOrder)buyPageView.findViewById(R.id.Buy_Order);
            }

            // The buy and sell tabs pass their views directly, while modify and cancel look theirs
            // up in pageViews.
            showPage(1, buyPageView);
        }
        else if(v == sellTab)
        {
            if(sellPageView==null)
            {
                sellPageView=inflater.inflate(R.layout.sgt_trade_buysell_sellorder, null);
                if(sellPageView==null) return;

                sellOrder=(SGT_TradeBuySell_SellOrder)sellPageView.findViewById(R.id.Sell_Order);


                pageViews.put(2, sellPageView);
            }

            showPage(2, sellPageView);
        }
        else if(v == modifyTab)
        {
        	if(modifyPageView==null)
            {
                modifyPageView=inflater.inflate(R.layout.sgt_trade_buysell_modifyorder, null);
                if(modifyPageView==null) return;

                modifyOrder=(SGT_TradeBuySell_ModifyOrder)modifyPageView.findViewById(R.id.Modify_Order);

                pageViews.put(3, modifyPageView);
            }

        	// The old list contents are cleared on every visit, and function info is reloaded and
        	// request 1 is sent. This happens even when the page is already showing and showPage
        	// returns early.
        	modifyOrder.itemViews.clear();
        	modifyOrder.detailMaps.clear();
        	modifyOrder.conditionMaps.clear();

            app.busy=false;

            modifyOrder.loadFunctionInfo();
            modifyOrder.sendRequest(1);
            
            // modifyPage is 3, which matches the key put into pageViews above.
            showPage(modifyPage, pageViews.get(modifyPage));
        }
        else if(v == cancelTab)
        {
        	if(cancelPageView==null)
            {
                cancelPageView=inflater.inflate(R.layout.sgt_trade_buysell_cancelorder, null);
                if(cancelPageView==null) return;

                cancelOrder=(SGT_TradeBuySell_CancelOrder)cancelPageView.findViewById(R.id.Cancel_Order);

                pageViews.put(4, cancelPageView);
            }

        	// As with modify, the lists are cleared and request 1 is resent on every tap of this
        	// tab.
        	cancelOrder.itemViews.clear();
        	cancelOrder.detailMaps.clear();
        	cancelOrder.conditionMaps.clear();
        	
            app.busy=false;
            cancelOrder.loadFunctionInfo();
            cancelOrder.sendRequest(1);
            showPage(cancelPage, pageViews.get(cancelPage));
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        // The value is 1 because the buy page is added to the flipper below and is the first page
        // shown.
        currentPage=1;

		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏

		setContentView(R.layout.sgt_trade_buysell);
		app = (QLMobile)getApplication();
        context = this;
        app.sgtBuySellActivity=this;
        inflater=LayoutInflater.from(getParent());

        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);

        // Buy starts as the current tab and keeps its layout-defined look, while the other three
        // tabs get the normal background and blue text.
        buyTab = (Button) findViewById(R.id.button_1);
        buyTab.setOnClickListener(tabClickListener);
        currentTab=buyTab;

        sellTab = (Button) findViewById(R.id.button_2);
        sellTab.setOnClickListener(tabClickListener);
        sellTab.setBackgroundResource(R.drawable.trade_menu_n);
        sellTab.setTextColor(TradeColors.BLUE);

        modifyTab = (Button) findViewById(R.id.button_3);
        modifyTab.setOnClickListener(tabClickListener);
        modifyTab.setBackgroundResource(R.drawable.trade_menu_n);
        modifyTab.setTextColor(TradeColors.BLUE);

        cancelTab = (Button) findViewById(R.id.button_4);
        cancelTab.setOnClickListener(tabClickListener);
        cancelTab.setBackgroundResource(R.drawable.trade_menu_n);
        cancelTab.setTextColor(TradeColors.BLUE);

        flipper = (ViewFlipper) findViewById(R.id.flipper);

        // The first page is added directly rather than through showPage, which would return early
        // because currentPage is already 1.
        buyPageView=inflater.inflate(R.layout.sgt_trade_buysell_buyorder, null);
        flipper.addView(buyPageView);
        buyOrder=(SGT_TradeBuySell_BuyOrder)buyPageView.findViewById(R.id.Buy_Order);

        pageViews.put(1, buyPageView);

        // A second copy of the buy layout. It gets sourceType 3 and its back button is bound
        // before it is stored under key 5.
        buyPageView2=inflater.inflate(R.layout.sgt_trade_buysell_buyorder, null);
        buyOrder2 = (SGT_TradeBuySell_BuyOrder)buyPageView2.findViewById(R.id.Buy_Order);
        buyOrder2.sourceType=3;
        buyOrder2.bindBackButton();
        pageViews.put(5, buyPageView2);

        sellPageView2=inflater.inflate(R.layout.sgt_trade_buysell_sellorder, null);
        sellOrder2 = (SGT_TradeBuySell_SellOrder)sellPageView2.findViewById(R.id.Sell_Order);
        sellOrder2.sourceType=3;
        sellOrder2.bindBackButton();
        pageViews.put(6, sellPageView2);
	}   

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back opens a non-cancelable exit prompt on the parent activity and consumes the key. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			 new AlertDialog.Builder( this.getParent() )
		       .setTitle(R.string.prompt_exit)
		       .setIcon(android.R.drawable.ic_menu_help)
		       .setCancelable(false)
		       .setPositiveButton("确定",  new SgtExitConfirmClick(this))
		       .setNegativeButton("取消",  new SgtActivityNoOpClick(this))
		       .show();
			
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		
	}

    /**
     * For each buy and sell page built so far, clears focus from the code, amount and price fields
     * and hides the soft keyboard for that page's window. The null checks skip pages that were
     * never inflated. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    @Override
    protected void onPause() {

		Logger.logInfo("TradeBuySellActivity", "onPause");

        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if(buyOrder!=null) {
            buyOrder.codeEdit.clearFocus();
            buyOrder.amountEdit.clearFocus();
            buyOrder.priceEdit.clearFocus();

            imm.hideSoftInputFromWindow(buyOrder.getApplicationWindowToken(), 2);
        }

        if(sellOrder!=null) {
            sellOrder.codeEdit.clearFocus();
            sellOrder.amountEdit.clearFocus();
            sellOrder.priceEdit.clearFocus();

            imm.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(), 2);
        }

        

        if(buyOrder2!=null) {
            buyOrder2.codeEdit.clearFocus();
            buyOrder2.amountEdit.clearFocus();
            buyOrder2.priceEdit.clearFocus();

            imm.hideSoftInputFromWindow(buyOrder2.getApplicationWindowToken(), 2);
        }

        if(sellOrder2!=null) {
            sellOrder2.codeEdit.clearFocus();
            sellOrder2.amountEdit.clearFocus();
            sellOrder2.priceEdit.clearFocus();

            imm.hideSoftInputFromWindow(sellOrder2.getApplicationWindowToken(), 2);
        }
    }
}
