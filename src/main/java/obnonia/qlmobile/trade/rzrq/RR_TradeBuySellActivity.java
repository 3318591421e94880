/*
 * Hosts the margin-trading order pages inside one ViewFlipper that ends each switch holding a
 * single child. onCreate loads the layout and four slide animations, builds the hidden sub-title
 * tab bar, creates the click listeners and then the list page. The list page's twelve buttons
 * route through clickTab, either to a sub-title tab or straight to handleTabClick. handleTabClick
 * builds each page lazily, caches its view and controls in public fields, and hands the view to
 * switchPage. Codes picked in the screens started by showDebtQuery and showMarginDetailQuery come
 * back through onActivityResult or procCodeFromSelectList into the direct, sell-to-repay or repay
 * controls.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import app.model.SubTitleItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.Ctrl_Trade_SubTitle;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

/**
 * Expects a parent activity: pages are inflated with an inflater taken from getParent(), and
 * dialogs are built on app.mainTabHost.
 */
public class RR_TradeBuySellActivity extends Activity
{	
	/** 主控制页面 */
	private static final int	TYPE_PAGE_LIST				= 1;
	/** 信用买入 */
	private static final int	TYPE_PAGE_CREDITBUY			= 2;
	/** 信用卖出 */
	private static final int	TYPE_PAGE_CREDITSELL		= 3;
	/** 融资买入 */
	private static final int	TYPE_PAGE_MARGINBUY			= 4;
	/** 融券卖出 */
	private static final int	TYPE_PAGE_SHORTSELL			= 5;
	/** 买券还券 */
	private static final int	TYPE_PAGE_BUYTOCOVER		= 6;
	/** 卖券还款 */
	private static final int	TYPE_PAGE_SELLTOREPAY		= 7;
	/** 直接还款 */
	private static final int	TYPE_PAGE_REPAY				= 8;
	/** 直接还券 */
	private static final int	TYPE_PAGE_DIRECT			= 9;
	/** 担保品划转 */
	private static final int	TYPE_PAGE_GUARANTEESETTLE	= 11;
	/** 担保品划转撤单 */
	private static final int	TYPE_PAGE_GUARANTEECANCEL	= 12;
	/** 普通撤单 */
	private static final int	TYPE_PAGE_CANCEL			= 13;
	
	/** 信用买入 */
	private static final int	TAB_ID_CREDITBUY			= 186;
	/** 信用卖出 */
	private static final int	TAB_ID_CREDITSELL			= 187;
	/** 融资买入 */
	private static final int	TAB_ID_MARGINBUY			= 48;
	/** 融券卖出 */
	private static final int	TAB_ID_SHORTSELL			= 49;
	/** 买券还券 */
	private static final int	TAB_ID_BUYTOCOVER			= 50;
	/** 卖券还款 */
	private static final int	TAB_ID_SELLTOREPAY			= 51;
	/** 直接还款 */
	private static final int	TAB_ID_REPAY				= 1001;
	/** 直接还券 */
	private static final int	TAB_ID_DIRECT				= 1002;
	/** 预留，暂无页面 */
	private static final int	TAB_ID_RESERVED				= 1003;
	/** 担保品划转 */
	private static final int	TAB_ID_GUARANTEESETTLE		= 1004;
	/** 担保品划转撤单 */
	private static final int	TAB_ID_GUARANTEECANCEL		= 1005;
	/** 撤单 */
	private static final int	TAB_ID_CANCEL				= 1006;
	
	/** 直接还券：选择融券负债 */
	private static final int	TYPE_ZJHQ_SELECT_RQFZ		= 1;
	/** 卖券还款：选择融资明细 */
	private static final int	TYPE_MQHK_SELECT_RZMX		= 2;
	/** 直接还款：选择融资明细 */
	private static final int	TYPE_ZJHK_SELECT_RZMX		= 3;
	
	/** 信用买入 */
	private static final String	BUTTON_LABEL_CREDITBUY		= "信用买入";
	/** 信用卖出 */
	private static final String	BUTTON_LABEL_CREDITSELL		= "信用卖出";
	/** 融资买入 */
	private static final String	BUTTON_LABEL_MARGINBUY		= "融资买入";
	/** 融券卖出 */
	private static final String	BUTTON_LABEL_SHORTSELL		= "融券卖出";
	/** 买券还券 */
	private static final String	BUTTON_LABEL_BUYTOCOVER	= "买券还券";
	/** 卖券还款 */
	private static final String	BUTTON_LABEL_SELLTOREPAY	= "卖券还款";
	/** 直接还款 */
	private static final String	BUTTON_LABEL_REPAY			= "直接还款";
	/** 直接还券 */
	private static final String	BUTTON_LABEL_DIRECT			= "直接还券";
	/** 撤单 */
	private static final String	BUTTON_LABEL_CANCEL			= "委托撤单";
	
	/**
	 * Parallel to tabIds: entry i pairs title i with id i in the sub-title bar, nine entries each,
	 * so both arrays must change together and keep equal length; clickTab also indexes tabIds
	 * directly up to index 8.
	 */
	private static final String[] tabTitles = {BUTTON_LABEL_CREDITBUY, BUTTON_LABEL_CREDITSELL, BUTTON_LABEL_MARGINBUY,
		BUTTON_LABEL_SHORTSELL, BUTTON_LABEL_BUYTOCOVER, BUTTON_LABEL_SELLTOREPAY, BUTTON_LABEL_REPAY,
		BUTTON_LABEL_DIRECT, BUTTON_LABEL_CANCEL }; 
	private static final int 	  tabIds[] = { TAB_ID_CREDITBUY, TAB_ID_CREDITSELL, TAB_ID_MARGINBUY,
		TAB_ID_SHORTSELL, TAB_ID_BUYTOCOVER, TAB_ID_SELLTOREPAY, TAB_ID_REPAY,
		TAB_ID_DIRECT, TAB_ID_CANCEL };
	
	Context					context;
	QLMobile				app;
	LayoutInflater			inflater;
	/**
	 * Found in initSubTitle only while still null; switchPage hides it on the list page and shows
	 * it on every other page.
	 */
	public Ctrl_Trade_SubTitle		subTitle;
	/**
	 * Filled by initSubTitle; each call appends another nine items rather than replacing the list.
	 */
	private ArrayList<SubTitleItem> tabItems = new ArrayList<SubTitleItem>();
	
	/**
	 * Shared by all twelve list buttons; created in initListeners, which must run before
	 * initListPage or the buttons would get a null listener.
	 */
	private View.OnClickListener	tabClickListener;
	/**
	 * Attached to the back button of each built page that has one, so it must exist before any
	 * page is built.
	 */
	public View.OnClickListener	pageClickListener;
	
	/**
	 * Page views stay null until first shown; each show method inflates once and the same view
	 * object is shown again on later visits.
	 */
	public View				creditBuyPage;
	public View				creditSellPage;
	public View				marginBuyPage;
	public View				shortSellPage;
	public View				buyToCoverPage;
	public View				sellToRepayPage;
	public View				repayPage;
	public View				directPage;
	public View				guaranteeSettlePage;
	public View				guaranteeCancelPage;
	public View				cancelOrderPage;
	
	/**
	 * Controls found inside the cached pages. onActivityResult and procCodeFromSelectList call
	 * directCtrl, sellToRepayOrder and repayCtrl, so those pages must have been built first.
	 */
	public SH_TradeBuySell_BuyOrder creditBuyOrder;
	public SH_TradeBuySell_SellOrder creditSellOrder;
	public SH_TradeBuySell_BuyOrder marginBuyOrder;
	public SH_TradeBuySell_SellOrder shortSellOrder;
	public SH_TradeBuySell_BuyOrder buyToCoverOrder;
	public SH_TradeBuySell_SellOrder sellToRepayOrder;
	public RR_TradeBuySell_ZJHK repayCtrl;
	/** 直接还券 */
	public RR_TradeBuySell_ZJHQ directCtrl;
	public RR_TradeBuySell_DBPHZ guaranteeCtrl;
	public RR_TradeBuySell_CancelOrder_DBPHZ guaranteeCancelCtrl;
	public SH_TradeBuySell_CancelOrder cancelOrderCtrl;
	
	/**
	 * Boards paired with the controls; buy, direct and guarantee boards get a PINK background when
	 * built, and sell-side boards get MINT.
	 */
	public SH_TradeBuySell_StockBoard creditBuyBoard;
	public SH_TradeBuySell_StockBoard creditSellBoard;
	public SH_TradeBuySell_StockBoard marginBuyBoard;
	public SH_TradeBuySell_StockBoard shortSellBoard;
	public SH_TradeBuySell_StockBoard buyToCoverBoard;
	public SH_TradeBuySell_StockBoard sellToRepayBoard;
	public SH_TradeBuySell_StockBoard directBoard;
	public SH_TradeBuySell_StockBoard guaranteeBoard;

	/**
	 * After each switch this holds only the page on screen; switchPage adds the new page and then
	 * removes index 0.
	 */
	private ViewFlipper		flipper;
	private View			listPage;
	private Animation		inLeftAnim;
	private Animation		outLeftAnim;
	private Animation		inRightAnim;
	private Animation		outRightAnim;
	
	private Button			tabButton1;
	private Button			tabButton2;
	private Button			tabButton3;
	private Button			tabButton4;
	private Button			tabButton5;
	private Button			tabButton6;
	private Button			tabButton7;
	private Button			tabButton8;
	private Button			tabButton9;
	private Button			tabButton10;
	private Button			tabButton11;
	private Button			tabButton12;
	
	int						defaultTab		= 1;
	/**
	 * Starts on the list page, which initListPage adds as the flipper's first child; switchPage
	 * compares targets against this value.
	 */
	public int				currentPage		= TYPE_PAGE_LIST;
	
	private void initListeners()
	{
		pageClickListener = new ActivityRefreshClickListener(RR_TradeBuySellActivity.this);
		tabClickListener = new ActivityToggleClickListener(RR_TradeBuySellActivity.this); 
		
	}
	
	private void initListPage()
	{
		// The inflater comes from the parent activity and is reused by every page builder, so this
		// method must run before any show method.
		inflater = LayoutInflater.from(this.getParent());
		flipper = (ViewFlipper) this.findViewById(obnonia.qlmobile.huatai.hk.R.id.flipper);
		
		// The list page is inflated without a parent and becomes the flipper's only child at
		// startup.
		listPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.rr_trade_buysell_list, null);
		flipper.addView(listPage);
		// Every button gets the same listener; clickTab tells the buttons apart by identity
		// against these fields, so a button not stored here would never match.
		tabButton1 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_1);
		tabButton1.setOnClickListener(tabClickListener);
		tabButton2 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_2);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton3 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_3);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton4 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_4);
		tabButton4.setOnClickListener(tabClickListener);
		tabButton5 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_5);
		tabButton5.setOnClickListener(tabClickListener);
		tabButton6 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_6);
		tabButton6.setOnClickListener(tabClickListener);
		tabButton7 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_7);
		tabButton7.setOnClickListener(tabClickListener);
		tabButton8 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_8);
		tabButton8.setOnClickListener(tabClickListener);
		tabButton9 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_9);
		tabButton9.setOnClickListener(tabClickListener);
		tabButton10 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_10);
		tabButton10.setOnClickListener(tabClickListener);
		tabButton11 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_11);
		tabButton11.setOnClickListener(tabClickListener);
		tabButton12 = (Button) listPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.button_12);
		tabButton12.setOnClickListener(tabClickListener);
	}
	
	/** 显示担保品划转页面 */
	private void showGuaranteeSettlePage()
	{
		// The first visit builds the page. If inflation yields null, the method returns without
		// switching and the field stays null, so the next call tries again; the other show methods
		// follow the same pattern.
		if(guaranteeSettlePage == null)
		{
			guaranteeSettlePage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.rr_trade_buysell_dbphz_page, null);
			if(guaranteeSettlePage == null)
				return;
			
			guaranteeBoard = (SH_TradeBuySell_StockBoard) guaranteeSettlePage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			guaranteeCtrl = (RR_TradeBuySell_DBPHZ) guaranteeSettlePage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Page_Ctrl);
			// The board goes to the control; there is no order control on this page, so the board
			// gets no setBuySellView link.
			guaranteeCtrl.setStockBoard(guaranteeBoard);
			guaranteeCtrl.showBackButton();
			guaranteeCtrl.backButton.setOnClickListener(pageClickListener);
			guaranteeBoard.setBackgroundColor(TradeColors.PINK);
		}
		switchPage(TYPE_PAGE_GUARANTEESETTLE, guaranteeSettlePage);
	}
	
	/** 显示担保品划转撤单页面 */
	private void showGuaranteeCancelPage()
	{
		if(guaranteeCancelPage == null)
		{
			guaranteeCancelPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.rr_trade_buysell_cancelorder_dbpcd, null);
			if(guaranteeCancelPage == null)
				return;
			
			guaranteeCancelCtrl = (RR_TradeBuySell_CancelOrder_DBPHZ) guaranteeCancelPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Cancel_Order);
		}
		// Runs on every visit, not only the first: the flag is cleared, old rows are dropped, the
		// config is reloaded and a fresh request is sent. This happens even when this page is
		// already current, in which case switchPage then changes nothing.
		app.tradeNotRequestFlag = false;
		guaranteeCancelCtrl.clearData();
		guaranteeCancelCtrl.loadConfig();
		guaranteeCancelCtrl.sendRequest();
		
		switchPage(TYPE_PAGE_GUARANTEECANCEL, guaranteeCancelPage);
	}
	
	/** 显示卖出页面 (信用卖出)*/
	private void showSellPageCreditSell()
	{
		if(creditSellPage == null)
		{
			creditSellPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.sh_trade_buysell_sellorder, null);
			if(creditSellPage == null)
				return;
			
			creditSellBoard = (SH_TradeBuySell_StockBoard) creditSellPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			creditSellOrder = (SH_TradeBuySell_SellOrder) creditSellPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Sell_Order);
			// BS type 2 here against 1 on the credit buy page; trade type 1 is set on every order
			// page built in this activity.
			creditSellOrder.setTradeBSType(2);
			creditSellOrder.setTradeType(1);
			creditSellOrder.setStockBoard(creditSellBoard);
			creditSellOrder.bindBackButton();
			creditSellOrder.backButton.setOnClickListener(pageClickListener);
			creditSellBoard.setBackgroundColor(TradeColors.MINT);
			// Links the board back to its order control, so the pair refer to each other; every
			// buy and sell page does the same.
			creditSellBoard.setBuySellView(creditSellOrder);
		}
		switchPage(TYPE_PAGE_CREDITSELL, creditSellPage);
	}

	/** 显示信用买入页面 */
	public void showCreditBuyPage()
	{
		if(creditBuyPage == null)
		{
			creditBuyPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.sh_trade_buysell_buyorder, null);
			if(creditBuyPage == null)
				return;
			
			creditBuyBoard = (SH_TradeBuySell_StockBoard) creditBuyPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			creditBuyOrder = (SH_TradeBuySell_BuyOrder) creditBuyPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Buy_Order);
			creditBuyOrder.setTradeBSType(1);
			creditBuyOrder.setTradeType(1);
			creditBuyOrder.setStockBoard(creditBuyBoard);
			creditBuyOrder.bindBackButton();
			creditBuyOrder.backButton.setOnClickListener(pageClickListener);
			creditBuyBoard.setBackgroundColor(TradeColors.PINK);
			creditBuyBoard.setBuySellView(creditBuyOrder);
		}
		switchPage(TYPE_PAGE_CREDITBUY, creditBuyPage);
	}

	/** 显示卖券还款页面 */
	private void showSellToRepayPage()
	{
		if(sellToRepayPage == null)
		{
			sellToRepayPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.sh_trade_buysell_sellorder, null);
			if(sellToRepayPage == null)
				return;
			
			sellToRepayBoard = (SH_TradeBuySell_StockBoard) sellToRepayPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			sellToRepayOrder = (SH_TradeBuySell_SellOrder) sellToRepayPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Sell_Order);
			// BS type 51 equals TAB_ID_SELLTOREPAY; the margin buy, short sell and buy-to-cover
			// pages likewise use 48, 49 and 50.
			sellToRepayOrder.setTradeBSType(51);
			sellToRepayOrder.setTradeType(1);
			sellToRepayOrder.setStockBoard(sellToRepayBoard);
			sellToRepayOrder.bindBackButton();
			sellToRepayOrder.backButton.setOnClickListener(pageClickListener);
			sellToRepayBoard.setBackgroundColor(TradeColors.MINT);
			sellToRepayBoard.setBuySellView(sellToRepayOrder);
		}
		switchPage(TYPE_PAGE_SELLTOREPAY, sellToRepayPage);
	}

	/** 显示买券还券页面 */
	private void showBuyToCoverPage()
	{
		if(buyToCoverPage == null)
		{
			buyToCoverPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.sh_trade_buysell_buyorder, null);
			if(buyToCoverPage == null)
				return;
			
			buyToCoverBoard = (SH_TradeBuySell_StockBoard) buyToCoverPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			buyToCoverOrder = (SH_TradeBuySell_BuyOrder) buyToCoverPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Buy_Order);
			buyToCoverOrder.setTradeBSType(50);
			buyToCoverOrder.setTradeType(1);
			buyToCoverOrder.setStockBoard(buyToCoverBoard);
			buyToCoverOrder.bindBackButton();
			buyToCoverOrder.backButton.setOnClickListener(pageClickListener);
			buyToCoverBoard.setBackgroundColor(TradeColors.PINK);
			buyToCoverBoard.setBuySellView(buyToCoverOrder);
		}
		switchPage(TYPE_PAGE_BUYTOCOVER, buyToCoverPage);
	}

	/** 显示融券卖出页面 */
	private void showShortSellPage()
	{
		if(shortSellPage == null)
		{
			shortSellPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.sh_trade_buysell_sellorder, null);
			if(shortSellPage == null)
				return;
			
			shortSellBoard = (SH_TradeBuySell_StockBoard) shortSellPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			shortSellOrder = (SH_TradeBuySell_SellOrder) shortSellPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Sell_Order);
			shortSellOrder.setTradeBSType(49);
			shortSellOrder.setTradeType(1);
			shortSellOrder.setStockBoard(shortSellBoard);
			shortSellOrder.bindBackButton();
			shortSellOrder.backButton.setOnClickListener(pageClickListener);
			shortSellBoard.setBackgroundColor(TradeColors.MINT);
			shortSellBoard.setBuySellView(shortSellOrder);
		}
		
		switchPage(TYPE_PAGE_SHORTSELL, shortSellPage);
	}

	/** 显示融资买入页面 */
	private void showMarginBuyPage()
	{
		if(marginBuyPage == null)
		{
			marginBuyPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.sh_trade_buysell_buyorder, null);
			if(marginBuyPage == null)
				return;
			
			marginBuyBoard = (SH_TradeBuySell_StockBoard) marginBuyPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			marginBuyOrder = (SH_TradeBuySell_BuyOrder) marginBuyPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Buy_Order);
			marginBuyOrder.setTradeBSType(48);
			marginBuyOrder.setTradeType(1);
			marginBuyOrder.setStockBoard(marginBuyBoard);
			marginBuyOrder.bindBackButton();
			marginBuyOrder.backButton.setOnClickListener(pageClickListener);
			marginBuyBoard.setBackgroundColor(TradeColors.PINK);
			marginBuyBoard.setBuySellView(marginBuyOrder);
		}
		switchPage(TYPE_PAGE_MARGINBUY, marginBuyPage);
	}

	/** 显示撤单页面 */
	private void showCancelOrderPage()
	{
		if(cancelOrderPage == null)
		{
			cancelOrderPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.sh_trade_buysell_cancelorder, null);
			if(cancelOrderPage == null)
				return;
			
			cancelOrderCtrl = (SH_TradeBuySell_CancelOrder) cancelOrderPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Cancel_Order);
		}
		// Same per-visit refresh as the guarantee cancel page, but this control is set up with
		// bindConfig instead of loadConfig.
		app.tradeNotRequestFlag = false;
		cancelOrderCtrl.clearData();
		cancelOrderCtrl.bindConfig();
		cancelOrderCtrl.sendRequest();
		
		switchPage(TYPE_PAGE_CANCEL, cancelOrderPage);
	}
	
	/** 预留，暂无页面 */
	private void emptyHook()
	{
		
	}

	/** 显示还款页面 */
	private void showRepayPage()
	{
		if(repayPage == null)
		{
			repayPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.rr_trade_buysell_zjhk_page, null);
			if(repayPage == null)
				return;
			
			// This page has no stock board; only the control and its back button are wired.
			repayCtrl = (RR_TradeBuySell_ZJHK) repayPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Page_Ctrl);
			repayCtrl.showBackButton();
			repayCtrl.backButton.setOnClickListener(pageClickListener);
		}
		
		switchPage(TYPE_PAGE_REPAY, repayPage);
	}

	/** 显示直接还券页面 */
	private void showDirectPage()
	{
		if(directPage == null)
		{
			directPage = inflater.inflate(obnonia.qlmobile.huatai.hk.R.layout.rr_trade_buysell_zjhq_page, null);
			if(directPage == null)
				return;
			
			directBoard = (SH_TradeBuySell_StockBoard) directPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Stock_Board);
			directCtrl = (RR_TradeBuySell_ZJHQ) directPage.findViewById(obnonia.qlmobile.huatai.hk.R.id.Page_Ctrl);
			directCtrl.setStockBoard(directBoard);
			directCtrl.showBackButton();
			directCtrl.backButton.setOnClickListener(pageClickListener);
			directBoard.setBackgroundColor(TradeColors.PINK);
		}
		switchPage(TYPE_PAGE_DIRECT, directPage);
	}
	
	protected void initSubTitle()
	{
		// Builds one item per title and id pair from the two parallel arrays.
		for(int i=0;i<tabTitles.length;i++)
		{
			SubTitleItem stb = new SubTitleItem(tabIds[i], tabTitles[i]);
			tabItems.add(stb);
		}
		if (subTitle == null) {
			subTitle = (Ctrl_Trade_SubTitle) this.findViewById(obnonia.qlmobile.huatai.hk.R.id.sub_title);
		}
		// getDimension converts the title-height resource to pixels, and the cast truncates it; it
		// is passed along with the screen width from app.displayMetrics.
		int maxHeight = (int)this.getResources().getDimension(obnonia.qlmobile.huatai.hk.R.dimen.trade_title_height);
		subTitle.updateView(2, 
				app.displayMetrics.widthPixels, maxHeight, 
				4, tabIds[0], "普通委托", tabItems);
		
		subTitle.setOnButtonChangedListener(new SubTitleSelectListener(RR_TradeBuySellActivity.this));
	}

	/** 显示断开连接界面 */
	public void showDisconnectDialog()
	{
		// Built on app.mainTabHost rather than this activity. setCancelable(false) means only the
		// button closes it, whereas the lock and timeout dialogs keep the builder's default
		// cancelable setting.
		new AlertDialog.Builder(app.mainTabHost)
		// 标题
				.setTitle(obnonia.qlmobile.huatai.hk.R.string.trade_disconnect_title)// 内容
				.setMessage(obnonia.qlmobile.huatai.hk.R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton(
						"确定", new ActivityDismissClickListener(this)).create().show();
	}

	/** 显示锁定界面 */
	public void showLockDialog()
	{
		new AlertDialog.Builder(app.mainTabHost)
		// 标题
				.setTitle(obnonia.qlmobile.huatai.hk.R.string.trade_lock_title)
				// 内容
				.setMessage(obnonia.qlmobile.huatai.hk.R.string.trade_lock_msg).setPositiveButton("确定",
						new ActivityCancelClickListener(this)).create().show();
	}

	/** 显示超时界面 */
	public void showTimeoutDialog()
	{
		new AlertDialog.Builder(app.mainTabHost)
		// 标题
				.setTitle(obnonia.qlmobile.huatai.hk.R.string.trade_timeout_title)
				// 内容
				.setMessage(obnonia.qlmobile.huatai.hk.R.string.trade_timeout_msg).setPositiveButton("确定",
						new ActivityConfirmClickListener(this)).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.logDebug("RR_TradeBuySellActivity", "onActivityResult--->resultCode = " + resultCode);
		// Dispatches on resultCode against the selection types. A missing Intent or missing extras
		// skips the case and still reaches super. A null or empty code logs and returns before
		// super is called.
		switch(resultCode)
		{
		case TYPE_ZJHQ_SELECT_RQFZ:
		{
			if(data != null)
			{
				Bundle bundle = data.getExtras();
				if(bundle != null)
				{
					String code = bundle.getString("code");
					if(code == null || code.length() <= 0)
					{
						Logger.logError("RR_TradeBuySellActivity", "onActivityResult--->TYPE_ZJHQ_SELECT_RQFZ==null");
						return;
					}
					// directCtrl exists only after showDirectPage has run at least once.
					directCtrl.setCodeFromRQFZ(code);
				}
			}
		}
			break;
		case TYPE_MQHK_SELECT_RZMX:
		{
			if(data != null)
			{
				Bundle bundle = data.getExtras();
				if(bundle != null)
				{
					String code = bundle.getString("code");
					if(code == null || code.length() <= 0)
					{
						Logger.logError("RR_TradeBuySellActivity", "onActivityResult--->TYPE_MQHK_SELECT_RZMX==null");
						return;
					}
					sellToRepayOrder.setCodeFromRZMX(code);
				}
			}
		}
			break;
		case TYPE_ZJHK_SELECT_RZMX:
		{
			if(data != null)
			{
				Bundle bundle = data.getExtras();
				if(bundle != null)
				{
					String code = bundle.getString("code");
					if(code == null || code.length() <= 0)
					{
						Logger.logError("RR_TradeBuySellActivity", "onActivityResult--->TYPE_ZJHK_SELECT_RZMX==null");
						return;
					}
					repayCtrl.setCodeFromRZMX(code);
				}
			}
		}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must come before setContentView, as Android requires. app is
		// assigned before initSubTitle because it reads app.displayMetrics, and the activity
		// registers itself on app.
		Logger.logDebug("RR_TradeBuySellActivity", "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(obnonia.qlmobile.huatai.hk.R.layout.rr_trade_buysell);

		app = (QLMobile) getApplication();
		context = RR_TradeBuySellActivity.this;
		app.rrBuySellActivity = this;

		inLeftAnim = AnimationUtils.loadAnimation(this, obnonia.qlmobile.huatai.hk.R.anim.anim_in_left);
		outLeftAnim = AnimationUtils.loadAnimation(this, obnonia.qlmobile.huatai.hk.R.anim.anim_out_left);
		inRightAnim = AnimationUtils.loadAnimation(this, obnonia.qlmobile.huatai.hk.R.anim.anim_in_right);
		outRightAnim = AnimationUtils.loadAnimation(this, obnonia.qlmobile.huatai.hk.R.anim.anim_out_right);

		// Order matters: initSubTitle finds subTitle before it is hidden, and initListeners
		// creates tabClickListener before initListPage attaches it to the buttons.
		initSubTitle();
		subTitle.setVisibility(View.GONE);
		initListeners();
		initListPage();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	void clickTab(View v)
	{
		// A null view is logged and ignored.
		if(v == null)
		{
			Logger.logError("RR_TradeBuySellActivity", "clickTab -> v==null!");
			return;
		}
		
		// Buttons 1 to 9 only change the sub-title selection to the tabIds entry at the same
		// index; no page is shown directly from here.
		if(v == tabButton1)
		{
			subTitle.setSelectedButtonById(tabIds[0]);
		}
		else if(v == tabButton2)
		{
			subTitle.setSelectedButtonById(tabIds[1]);
		}
		else if(v == tabButton3)
		{
			subTitle.setSelectedButtonById(tabIds[2]);
		}
		else if(v == tabButton4)
		{
			subTitle.setSelectedButtonById(tabIds[3]);
		}
		else if(v == tabButton5)
		{
			subTitle.setSelectedButtonById(tabIds[4]);
		}
		else if(v == tabButton6)
		{
			subTitle.setSelectedButtonById(tabIds[5]);
		}
		else if(v == tabButton7)
		{
			subTitle.setSelectedButtonById(tabIds[6]);
		}
		else if(v == tabButton8)
		{
			subTitle.setSelectedButtonById(tabIds[7]);
		}
		else if(v == tabButton9)
		{
			subTitle.setSelectedButtonById(tabIds[8]);
		}
		else if(v == tabButton10)
		{
			// The guarantee ids are not in tabIds, so buttons 10 and 11 go straight to
			// handleTabClick and no sub-title tab is selected.
			handleTabClick(TAB_ID_GUARANTEESETTLE);
		}
		else if(v == tabButton11)
		{
			handleTabClick(TAB_ID_GUARANTEECANCEL);
		}
		else if(v == tabButton12)
		{
			// Button 12 selects tabIds[8], the same cancel tab as button 9.
			subTitle.setSelectedButtonById(tabIds[8]);
		}
	}

	/** 处理点击按钮事件 */
	public void handleTabClick(int id)
	{
		Logger.logDebug("RR_TradeBuySellActivity", "procClickTab -> id = " + id);
		// Ids of zero or below are logged and dropped. A positive id that matches no constant
		// falls through every branch and does nothing.
		if(id <= 0)
		{
			Logger.logError("RR_TradeBuySellActivity", "procClickTab -> id<=0!");
			return;
		}
		
		if(id == TAB_ID_CREDITBUY)
		{
			showCreditBuyPage();
		}
		else if(id == TAB_ID_CREDITSELL)
		{
			showSellPageCreditSell();
		}
		else if(id == TAB_ID_MARGINBUY)
		{
			showMarginBuyPage();
		}
		else if(id == TAB_ID_SHORTSELL)
		{
			showShortSellPage();
		}
		else if(id == TAB_ID_BUYTOCOVER)
		{
			showBuyToCoverPage();
		}
		else if(id == TAB_ID_SELLTOREPAY)
		{
			showSellToRepayPage();
		}
		else if(id == TAB_ID_REPAY)
		{
			showRepayPage();
		}
		else if(id == TAB_ID_DIRECT)
		{
			showDirectPage();
		}
		else if(id == TAB_ID_RESERVED)
		{
			emptyHook();
		}
		else if(id == TAB_ID_GUARANTEESETTLE)
		{
			showGuaranteeSettlePage();
		}
		else if(id == TAB_ID_GUARANTEECANCEL)
		{
			showGuaranteeCancelPage();
		}
		else if(id == TAB_ID_CANCEL)
		{
			showCancelOrderPage();
		}
	}
	
	/** 显示融资明细查询 */
	public void showMarginDetailQuery(int type)
	{
		// type is sent both as the "Type" extra and as the request code, e.g.
		// TYPE_MQHK_SELECT_RZMX (2) from the sell-to-repay flow or TYPE_ZJHK_SELECT_RZMX (3) from
		// direct repay.
		Intent intent=new Intent(RR_TradeBuySellActivity.this, RR_TradeQuery_RZMX.class);
		Bundle bundle=new Bundle();
		bundle.putString("Title", "融资明细查询");
		bundle.putInt("Type", type);
		intent.putExtras(bundle);
		startActivityForResult(intent, type);
	}

	private void switchPage(int targetPage, View pageView)
	{
		// When the same page is requested nothing changes, and pageView is not added to the
		// flipper.
		if(targetPage == currentPage)
			return;
		
		// The sub-title bar shows on every page except the list page.
		if(targetPage == TYPE_PAGE_LIST)
			subTitle.setVisibility(View.GONE);
		else
			subTitle.setVisibility(View.VISIBLE);
		flipper.addView(pageView);
		
		// Moving to a higher page code uses the left animations, and moving to a lower one uses
		// the right ones. For example, going from CREDITBUY (2) to CANCEL (13) slides left, and
		// going from CANCEL back to LIST (1) slides right.
		Animation inAnim = inLeftAnim;
		Animation outAnim = outLeftAnim;
		if(targetPage > currentPage)
		{
			
		}
		else
		{
			inAnim = inRightAnim;
			outAnim = outRightAnim;
		}
		
		// currentPage is updated before the animation runs, so a repeated request for the same
		// target returns early.
		currentPage = targetPage;
		flipper.setInAnimation(inAnim);
		flipper.setOutAnimation(outAnim);
		// showNext displays the newly added view at index 1, and removeViewAt(0) then drops the
		// old page, leaving one child. The removed page is still cached in its field and has no
		// parent, so it can be added again later.
		flipper.showNext();
		flipper.removeViewAt(0);
	}
	
	/** 显示列表页面 */
	public void showListPage()
	{
		// Reuses the view built by initListPage, so the list page is never inflated again.
		switchPage(TYPE_PAGE_LIST, listPage);
	}
	
	/** 显示融券负债查询 */
	public void showDebtQuery(int type)
	{
		// type is both the "Type" extra and the request code, e.g. TYPE_ZJHQ_SELECT_RQFZ (1) from
		// the direct return flow.
		Intent intent=new Intent(RR_TradeBuySellActivity.this, RR_TradeQuery_RQFZ.class);
		Bundle bundle=new Bundle();
		bundle.putString("Title", "融券负债查询");
		bundle.putInt("Type", type);
		intent.putExtras(bundle);
		startActivityForResult(intent, type);
	}
	
	public void procCodeFromSelectList(int type, String code)
	{
		// Same routing as onActivityResult, but with the code passed in directly. A null or empty
		// code is logged and dropped, and an unknown type is ignored.
		if(code == null || code.length() <= 0)
		{
			Logger.logError("RR_TradeBuySellActivity", "procCodeFromSelectList--->code");
			
			return;
		}
		
		if(type == TYPE_ZJHQ_SELECT_RQFZ)
		{
			directCtrl.setCodeFromRQFZ(code);
		}
		else if(type == TYPE_MQHK_SELECT_RZMX)
		{
			sellToRepayOrder.setCodeFromRZMX(code);
		}
		else if(type == TYPE_ZJHK_SELECT_RZMX)
		{
			repayCtrl.setCodeFromRZMX(code);
		}
	}
}
