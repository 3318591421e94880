/*
 * Hosts order pages behind four tab buttons in a ViewFlipper that keeps one page at a time.
 * clickTab restyles the tabs and inflates a page the first time its tab is used. For modify and
 * cancel, it also clears the page's data and requests it again. showPage then slides the page in.
 * The activity registers itself on the application object, asks for confirmation before exiting on
 * Back, and hides the keyboard on pause.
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

//美股买卖页面
public class US_TradeBuySellActivity extends Activity {
	
	QLMobile app;
	Context context;
	LayoutInflater inflater;
	
	//动画效果
	private Animation inLeftAnimation;
	private Animation outLeftAnimation;
	private Animation inRightAnimation;
	private Animation outRightAnimation;

	private ViewFlipper flipper;
	
	public Button buyTab;
	public Button sellTab;
	public Button modifyTab;
	public Button cancelTab;
	
	public View buyOrderView;
	public View sellOrderView;
	public View modifyOrderView;
	public View cancelOrderView;
	public View buyOrderView2;
	public View sellOrderView2;
	private View selectedTab;

	public US_TradeBuySell_BuyOrder buyOrder;
	public US_TradeBuySell_SellOrder sellOrder;
	public US_TradeBuySell_ModifyOrder modifyOrder;
	public US_TradeBuySell_CancelOrder cancelOrder;
	public US_TradeBuySell_BuyOrder buyOrder2;
	public US_TradeBuySell_SellOrder sellOrder2;
	/**
	 * Pages by index: 1 buy, 2 sell, 3 modify, 4 cancel, and 5 and 6 for the second buy and sell
	 * pages.
	 */
	public Map<Integer, View> viewsByIndex = new HashMap<Integer , View>();
	/**
	 * Index of the page in the flipper; onCreate sets it to 1 because the buy page is added first.
	 */
	public int currentIndex = 0;
	/**
	 * The modify and cancel pages are fetched from viewsByIndex under these keys when clickTab
	 * shows them.
	 */
	public int modifyIndex = 3;
	public int cancelIndex = 4;
	public int buyIndex = 1;
	
	//菜单栏点击处理类
	private View.OnClickListener tabClickListener = new UsTabClickListener(this); 
	
	/**
	 * Puts view after the current page, shows it with showNext, then removes the old page at
	 * position 0, so the flipper holds one child again.
	 */
	public void showPage( int index , View view )
	{
		// Reselecting the page already shown changes nothing here.
		if(index == currentIndex)
			return;
		
		//显示新页面
		flipper.addView(view);
		
		//设置动画效果
		Animation in = inLeftAnimation;
		Animation out = outLeftAnimation;

	   	// A higher index slides with the left animations, a lower one with the right pair. Going
	   	// from 1 (buy) to 4 (cancel) uses left; from 4 back to 2 uses right.
	   	if( index <= currentIndex){
	   		in = inRightAnimation;
	   		out = outRightAnimation;
	   	}
	   	
		currentIndex = index;
		
		//翻转页面
	   	flipper.setInAnimation(in);
	    flipper.setOutAnimation(out);
	    flipper.showNext();
	    flipper.removeViewAt(0);
	}
	
	//点击菜单栏处理
	public void clickTab(View v)
	{
		if(v == null){
			Logger.logError("US_TradeBuySellActivity", "clickTab -> v==null!");
			return;
		}
			
		// The previous tab goes back to the normal background and blue text, then the clicked tab
		// gets the highlighted background and yellow text.
		if (selectedTab != null ){
			selectedTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button) selectedTab).setTextColor(TradeColors.BLUE);
		}
			
		//选择按钮样式设置
		v.setBackgroundResource( R.drawable.trade_menu_hl );
		((Button) v).setTextColor( TradeColors.YELLOW );
		
		selectedTab = v;
		
		if(v == buyTab)	{
			// Pages are inflated on first click. If inflation gives null, the click ends after the
			// restyle and no page change happens.
			if(buyOrderView == null)
			{
				buyOrderView = inflater.inflate(R.layout.us_trade_buysell_buyorder, null);
				if(buyOrderView == null)
					return;
				
				buyOrder = (US_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);						
			}

			// The buy page is shown as index 1, the key onCreate stored it under.
			showPage( 1, buyOrderView );
		}
		else if(v == sellTab)
		{
			if(sellOrderView == null)
			{
				sellOrderView = inflater.inflate(R.layout.us_trade_buysell_sellorder, null);
				if(sellOrderView == null)
					return;
				
				sellOrder = (US_TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
				viewsByIndex.put( 2, sellOrderView );
			}
			showPage( 2, sellOrderView );
		}
		else if( v == modifyTab ){

			if(modifyOrderView == null){
				modifyOrderView = inflater.inflate(R.layout.us_trade_buysell_modifyorder, null);
				if(modifyOrderView == null)
					return;
				
				modifyOrder = (US_TradeBuySell_ModifyOrder)modifyOrderView.findViewById(R.id.Modify_Order);						
				viewsByIndex.put( 3, modifyOrderView );
			}
			
			// Every Modify click empties the cached rows, clears the request-suppression flag and
			// sends a fresh request with 1. This happens even when the page is already visible and
			// showPage returns early.
			modifyOrder.rowViews.clear();
			modifyOrder.detailRows.clear();
			modifyOrder.extendRows.clear();
			app.tradeNotRequestFlag = false;
			modifyOrder.clearData();
			modifyOrder.sendRequest( 1 );

			// The page comes from viewsByIndex under modifyIndex (3), where it was stored on first
			// inflation.
			showPage( modifyIndex, viewsByIndex.get( modifyIndex) ); 
		}
		else if( v== cancelTab ){

			if(cancelOrderView == null){
				cancelOrderView = inflater.inflate(R.layout.us_trade_buysell_cancelorder, null);
				if(cancelOrderView == null)
					return;
				
				cancelOrder = (US_TradeBuySell_CancelOrder)cancelOrderView.findViewById(R.id.Cancel_Order);						
				viewsByIndex.put( 4,cancelOrderView );
			}
			
			// Cancel runs the same clear-and-request sequence as Modify and is then shown under
			// cancelIndex (4).
			cancelOrder.rowViews.clear();
			cancelOrder.detailRows.clear();
			cancelOrder.extendRows.clear();
			app.tradeNotRequestFlag = false;
			cancelOrder.clearData();
			cancelOrder.sendRequest( 1 );
			
		    showPage( cancelIndex, viewsByIndex.get( cancelIndex ) );
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// currentIndex starts at 1 to match the buy page added to the flipper below.
		currentIndex = 1;
		
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE );
		
		setContentView(R.layout.us_trade_buysell);

		app = (QLMobile)this.getApplication();
		context = this;
		// onDestroy clears this registration only if it still points at this instance.
		app.usBuySellActivity = this;
				
		// Inflation and the exit dialog use the parent activity as their context.
		inflater = LayoutInflater.from( getParent() );
		
		inLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inRightAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outRightAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		
        buyTab = (Button) findViewById(R.id.button_1);
        buyTab.setOnClickListener(tabClickListener);
        
        // Buy starts selected with its layout styling; the other three tabs get the normal
        // background and blue text.
        selectedTab = buyTab;
        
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

        // Only the buy page enters the flipper now; the other pages are added by showPage when
        // shown.
        buyOrderView = inflater.inflate(R.layout.us_trade_buysell_buyorder, null);
        flipper.addView(buyOrderView);
        
        buyOrder = (US_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
        viewsByIndex.put( 1, buyOrderView );
        
        // A second buy page and a second sell page are set up with sourceType 3 and a back button.
        // They are stored under 5 and 6 but not added to the flipper here.
        buyOrderView2 = inflater.inflate(R.layout.us_trade_buysell_buyorder, null);
        buyOrder2 = (US_TradeBuySell_BuyOrder)buyOrderView2.findViewById(R.id.Buy_Order);
        buyOrder2.sourceType=3;
        buyOrder2.initBackButton();
        viewsByIndex.put( 5, buyOrderView2 );
        
        sellOrderView2 = inflater.inflate(R.layout.us_trade_buysell_sellorder, null);
        sellOrder2 = (US_TradeBuySell_SellOrder)sellOrderView2.findViewById(R.id.Sell_Order);
        sellOrder2.sourceType=3;
        sellOrder2.initBackButton();
        viewsByIndex.put( 6, sellOrderView2 );
        
	}
	
	@Override
	protected void onDestroy() {
		// Checking identity keeps a newer instance's registration intact.
		if( app != null && app.usBuySellActivity == this )
			app.usBuySellActivity = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens a confirm dialog on the parent that can't be dismissed by cancel, and
		// returning true consumes the key. Other keys get the default handling.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			new AlertDialog.Builder( getParent() )
			.setTitle( R.string.prompt_exit )
			.setIcon( android.R.drawable.ic_menu_help )
			.setCancelable( false )
			.setPositiveButton( "确定", new UsExitConfirmListener( this ) )
			.setNegativeButton( "取消", new UsActivityNoOpClickListener( this ) )
			.show();

			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {

		Logger.logInfo( "TradeBuySellActivity", "onPause" );

		super.onPause();

		// For each of the four buy and sell pages that exists, the code, amount and price fields
		// lose focus and the soft keyboard is hidden. Flag 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		InputMethodManager imm = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE );
		
		if( buyOrder != null ){
			buyOrder.codeEdit.clearFocus();
			buyOrder.tradeAmountEdit.clearFocus();
			buyOrder.tradePriceEdit.clearFocus();
			imm.hideSoftInputFromWindow( buyOrder.getApplicationWindowToken(), 2 );
		}

		if( sellOrder != null ){
			sellOrder.codeEdit.clearFocus();
			sellOrder.tradeAmountEdit.clearFocus();
			sellOrder.tradePriceEdit.clearFocus();
			imm.hideSoftInputFromWindow( sellOrder.getApplicationWindowToken(), 2 );			
		}
		
		if( buyOrder2 != null ){
			buyOrder2.codeEdit.clearFocus();
			buyOrder2.tradeAmountEdit.clearFocus();
			buyOrder2.tradePriceEdit.clearFocus();
			imm.hideSoftInputFromWindow( buyOrder2.getApplicationWindowToken(), 2 );
		}

		if( sellOrder2 != null ){
			sellOrder2.codeEdit.clearFocus();
			sellOrder2.tradeAmountEdit.clearFocus();
			sellOrder2.tradePriceEdit.clearFocus();
			imm.hideSoftInputFromWindow( sellOrder2.getApplicationWindowToken(), 2 );			
		}
	}
}
