/*
 * Hosts a special buy/sell screen made of a list page with six buttons and six order pages, shown
 * one at a time inside a single ViewFlipper. Each button selects the matching sub-title entry by
 * id. procClickTab maps those same ids to methods that build an order page on first use, cache it
 * and pass it to switchView. switchView swaps the flipper's only child with a slide animation
 * whose direction follows the page number, and records that number in currentViewId.
 * createListeners must run before bindViews, and onPause clears keyboard focus from every order
 * page already built.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.SubTitleItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.Ctrl_Trade_SubTitle;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SendOrder_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

/**
 * 融资融券－专项买卖
 * 
 */
public class RR_TradeBuySellSpecActivity extends Activity {
	QLMobile app;
	Context context;

	/**
	 * Titles and ids are paired by index to build the sub-title items, so both arrays must keep
	 * the same length and order; the same ids are hard-coded again in procClickTab and in each
	 * order page's setTradeBSType call.
	 */
	private static final String[] tabTitles = { "担保品买入", "担保品卖出", "融资买入",
			"融券卖出", "买券还券", "卖券还款" };
	private static final int[] tabIds = { 186, 187, 48, 49, 50, 51 };

	/**
	 * Maps page number to order view, filled as each order page is first built: 2 and 3 for the
	 * first pair, 4 and 5 for the next, 6 and 7 for the last; the list page (1) is not stored
	 * here.
	 */
	public Map<Integer, View> viewMap = new HashMap<Integer, View>();
	LayoutInflater inflater;

	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;
	private Button tabButton4;
	private Button tabButton5;
	private Button tabButton6;
	private View.OnClickListener tabClickListener;

	private View listView;
	private ViewFlipper flipper;
	private Animation animInLeft;
	private Animation animOutLeft;
	private Animation animInRight;
	private Animation animOutRight;
	/**
	 * Shared by all six order pages as the click handler of their back buttons.
	 */
	public View.OnClickListener orderClickListener;

	public View gageBuyView;
	public View gageSellView;
	public View marginBuyView;
	public View marginSellView;
	public View backMarginBuyView;
	public View backMarginSellView;

	public SH_TradeBuySell_StockBoard gageBuyStockBoard;
	public SH_TradeBuySell_StockBoard gageSellStockBoard;
	public SH_TradeBuySell_StockBoard marginBuyStockBoard;
	public SH_TradeBuySell_StockBoard marginSellStockBoard;
	public SH_TradeBuySell_StockBoard backMarginBuyStockBoard;
	public SH_TradeBuySell_StockBoard backMarginSellStockBoard;

	public SH_TradeBuySell_BuyOrder gageBuyOrder;
	public SH_TradeBuySell_SellOrder gageSellOrder;
	public SH_TradeBuySell_BuyOrder marginBuyOrder;
	public SH_TradeBuySell_SellOrder marginSellOrder;
	public SH_TradeBuySell_BuyOrder backMarginBuyOrder;
	public SH_TradeBuySell_SellOrder backMarginSellOrder;

	public Ctrl_Trade_SubTitle subTitle;
	private ArrayList<SubTitleItem> subTitleItems = new ArrayList<SubTitleItem>();

	int defaultPage = 1;
	/**
	 * Page number now shown in the flipper; it starts at 1 because bindViews puts the list page in
	 * the flipper first. switchView compares against it both to skip a switch to the same page and
	 * to choose the slide direction.
	 */
	public int currentViewId = 1;

	private void createListeners() {
		orderClickListener = new SpecBackClickListener(this);
		tabClickListener = new SpecMoreClickListener(this);
	}

	private void bindViews() {
		// Inflates with the parent activity's context, so this activity is expected to run
		// embedded in a parent activity.
		inflater = LayoutInflater.from(this.getParent());
		flipper = (ViewFlipper) this.findViewById(R.id.flipper);

		// The list page is the flipper's first and only child until switchView replaces it.
		listView = inflater.inflate(R.layout.rr_trade_buysell_sepc_list, null);
		flipper.addView(listView);

		// tabClickListener must already exist here, which is why onCreate calls createListeners
		// before bindViews.
		tabButton1 = (Button) listView.findViewById(R.id.button_1);
		tabButton1.setOnClickListener(tabClickListener);

		tabButton2 = (Button) listView.findViewById(R.id.button_2);
		tabButton2.setOnClickListener(tabClickListener);

		tabButton3 = (Button) listView.findViewById(R.id.button_3);
		tabButton3.setOnClickListener(tabClickListener);

		tabButton4 = (Button) listView.findViewById(R.id.button_4);
		tabButton4.setOnClickListener(tabClickListener);

		tabButton5 = (Button) listView.findViewById(R.id.button_5);
		tabButton5.setOnClickListener(tabClickListener);

		tabButton6 = (Button) listView.findViewById(R.id.button_6);
		tabButton6.setOnClickListener(tabClickListener);
	}

	/**
	 * Builds the page on the first call and reuses the cached view afterwards; if inflation yields
	 * null, nothing is shown and the current page stays.
	 */
	private void showGageSellView() {

		if (gageSellView == null) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"m_view_GageSell==null");
			gageSellView = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
					null);

			if (gageSellView == null) {
				return;
			}

			gageSellStockBoard = (SH_TradeBuySell_StockBoard) gageSellView
					.findViewById(R.id.Stock_Board);
			gageSellOrder = (SH_TradeBuySell_SellOrder) gageSellView
					.findViewById(R.id.Sell_Order);
			// Trade code 187 matches tabIds[1]; every page in this activity uses trade type 2.
			gageSellOrder.setTradeBSType(187);
			gageSellOrder.setTradeType(2);
			gageSellOrder.setStockBoard(gageSellStockBoard);
			// bindBackButton is called before its backButton field is read on the next line, the
			// same order as in the other show methods.
			gageSellOrder.bindBackButton();
			gageSellOrder.backButton.setOnClickListener(orderClickListener);
			viewMap.put(3, gageSellView);
			// Pages on sell layouts get a MINT stock board and pages on buy layouts a PINK one.
			gageSellStockBoard.setBackgroundColor(TradeColors.MINT);
			gageSellStockBoard.setBuySellView(gageSellOrder);
		}
		switchView(3, gageSellView);
	}

	/**
	 * Same lazy build-and-cache steps as showGageSellView, for page 2 with trade code 186 and the
	 * buy-order layout.
	 */
	private void showGageBuyView() {

		if (gageBuyView == null) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"m_view_GageBuy==null");
			gageBuyView = inflater.inflate(R.layout.sh_trade_buysell_buyorder,
					null);

			if (gageBuyView == null) {
				return;
			}

			gageBuyStockBoard = (SH_TradeBuySell_StockBoard) gageBuyView
					.findViewById(R.id.Stock_Board);
			gageBuyOrder = (SH_TradeBuySell_BuyOrder) gageBuyView
					.findViewById(R.id.Buy_Order);
			gageBuyOrder.setTradeBSType(186);
			gageBuyOrder.setTradeType(2);
			gageBuyOrder.setStockBoard(gageBuyStockBoard);
			gageBuyOrder.bindBackButton();
			gageBuyOrder.backButton.setOnClickListener(orderClickListener);
			viewMap.put(2, gageBuyView);
			gageBuyStockBoard.setBackgroundColor(TradeColors.PINK);
			gageBuyStockBoard.setBuySellView(gageBuyOrder);
		}
		switchView(2, gageBuyView);
	}

	/**
	 * Same lazy build-and-cache steps, for page 7 with trade code 51 and the sell-order layout.
	 */
	private void showBackMarginSellView() {
		if (backMarginSellView == null) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"m_view_BackMarginSell==null");
			backMarginSellView = inflater
					.inflate(R.layout.sh_trade_buysell_sellorder, null);

			if (backMarginSellView == null) {
				return;
			}

			backMarginSellStockBoard = (SH_TradeBuySell_StockBoard) backMarginSellView
					.findViewById(R.id.Stock_Board);
			backMarginSellOrder = (SH_TradeBuySell_SellOrder) backMarginSellView
					.findViewById(R.id.Sell_Order);
			backMarginSellOrder.setTradeBSType(51);
			backMarginSellOrder.setTradeType(2);
			backMarginSellOrder.setStockBoard(backMarginSellStockBoard);
			backMarginSellOrder.bindBackButton();
			backMarginSellOrder.backButton.setOnClickListener(orderClickListener);
			viewMap.put(7, backMarginSellView);
			backMarginSellStockBoard.setBackgroundColor(TradeColors.MINT);
			backMarginSellStockBoard.setBuySellView(backMarginSellOrder);
		}
		switchView(7, backMarginSellView);
	}

	/**
	 * Same lazy build-and-cache steps, for page 6 with trade code 50 and the buy-order layout.
	 */
	private void showBackMarginBuyView() {
		if (backMarginBuyView == null) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"m_view_BackMarginBuy==null");
			backMarginBuyView = inflater
					.inflate(R.layout.sh_trade_buysell_buyorder, null);

			if (backMarginBuyView == null) {
				return;
			}

			backMarginBuyStockBoard = (SH_TradeBuySell_StockBoard) backMarginBuyView
					.findViewById(R.id.Stock_Board);
			backMarginBuyOrder = (SH_TradeBuySell_BuyOrder) backMarginBuyView
					.findViewById(R.id.Buy_Order);
			backMarginBuyOrder.setTradeBSType(50);
			backMarginBuyOrder.setTradeType(2);
			backMarginBuyOrder.setStockBoard(backMarginBuyStockBoard);
			backMarginBuyOrder.bindBackButton();
			backMarginBuyOrder.backButton.setOnClickListener(orderClickListener);
			viewMap.put(6, backMarginBuyView);
			backMarginBuyStockBoard.setBackgroundColor(TradeColors.PINK);
			backMarginBuyStockBoard.setBuySellView(backMarginBuyOrder);
		}
		switchView(6, backMarginBuyView);
	}

	/**
	 * Same lazy build-and-cache steps, for page 5 with trade code 49 and the sell-order layout.
	 */
	private void showMarginSellView() {
		if (marginSellView == null) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"m_view_MarginSell==null");
			marginSellView = inflater.inflate(
					R.layout.sh_trade_buysell_sellorder, null);

			if (marginSellView == null) {
				return;
			}

			marginSellStockBoard = (SH_TradeBuySell_StockBoard) marginSellView
					.findViewById(R.id.Stock_Board);
			marginSellOrder = (SH_TradeBuySell_SellOrder) marginSellView
					.findViewById(R.id.Sell_Order);
			marginSellOrder.setTradeBSType(49);
			marginSellOrder.setTradeType(2);
			marginSellOrder.setStockBoard(marginSellStockBoard);
			marginSellOrder.bindBackButton();
			marginSellOrder.backButton.setOnClickListener(orderClickListener);
			viewMap.put(5, marginSellView);
			marginSellStockBoard.setBackgroundColor(TradeColors.MINT);
			marginSellStockBoard.setBuySellView(marginSellOrder);
		}
		switchView(5, marginSellView);
	}

	/**
	 * Same lazy build-and-cache steps, for page 4 with trade code 48 and the buy-order layout.
	 */
	private void showMarginBuyView() {
		if (marginBuyView == null) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"m_view_MarginBuy==null");
			marginBuyView = inflater.inflate(
					R.layout.sh_trade_buysell_buyorder, null);

			if (marginBuyView == null) {
				return;
			}

			marginBuyStockBoard = (SH_TradeBuySell_StockBoard) marginBuyView
					.findViewById(R.id.Stock_Board);
			marginBuyOrder = (SH_TradeBuySell_BuyOrder) marginBuyView
					.findViewById(R.id.Buy_Order);
			marginBuyOrder.setTradeBSType(48);
			marginBuyOrder.setTradeType(2);
			marginBuyOrder.setStockBoard(marginBuyStockBoard);
			marginBuyOrder.bindBackButton();
			marginBuyOrder.backButton.setOnClickListener(orderClickListener);
			viewMap.put(4, marginBuyView);
			marginBuyStockBoard.setBackgroundColor(TradeColors.PINK);
			marginBuyStockBoard.setBuySellView(marginBuyOrder);
		}
		switchView(4, marginBuyView);
	}

	protected void initSubTitle() {

		// Appends to subTitleItems without clearing it, so calling this more than once would
		// duplicate the six entries.
		for (int i = 0; i < tabTitles.length; i++) {
			SubTitleItem item = new SubTitleItem(tabIds[i], tabTitles[i]);
			subTitleItems.add(item);
		}

		if (subTitle == null) {
			subTitle = (Ctrl_Trade_SubTitle) this.findViewById(R.id.sub_title);
		}
		int titleHeight = (int) this.getResources().getDimension(
				R.dimen.trade_title_height);
		// Passes the first tab id along with the item list; the width comes from the application's
		// display metrics and the height from the trade_title_height dimension.
		subTitle.updateView(2, app.displayMetrics.widthPixels,
				titleHeight, 4, tabIds[0], "市价委托", subTitleItems);
		subTitle.setOnButtonChangedListener(new SpecSubTitleSelectListener(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		Logger.logDebug("RR_TradeBuySellSpecActivity", "onCreate");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rr_trade_buysell_spec);
		app = (QLMobile) getApplication();
		context = this;
		// Publishes this instance on the application object.
		app.rrBuySellSpecActivity = this;
		animInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		animOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		animInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		animOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		initSubTitle();
		// Hidden at start because the list page shows first; switchView makes it visible for any
		// order page and hides it again for page 1.
		subTitle.setVisibility(View.GONE);
		createListeners();
		bindViews();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Each call does nothing for an order page that was never built.
		clearInputFocus(imm, gageBuyOrder);
		clearInputFocus(imm, gageSellOrder);
		clearInputFocus(imm, marginBuyOrder);
		clearInputFocus(imm, marginSellOrder);
		clearInputFocus(imm, backMarginBuyOrder);
		clearInputFocus(imm, backMarginSellOrder);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void clearInputFocus(InputMethodManager imm,
			SH_TradeBuySell_SendOrder_Base order) {
		if (order != null) {
			// Clears focus from the code, amount and price fields and hides the soft keyboard,
			// then moves focus to the page's null_input view so that no entry field keeps it.
			order.codeEdit.clearFocus();
			order.amountEdit.clearFocus();
			order.priceEdit.clearFocus();
			imm.hideSoftInputFromWindow(order.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			View v = order.findViewById(R.id.null_input);
			v.requestFocus();
			v.requestFocusFromTouch();
		}
	}

	/**
	 * Maps each of the six list buttons to the tab id at the same index and selects that entry in
	 * the sub-title bar; for example, button_3 selects id 48. Any other view is ignored.
	 */
	void clickTab(View v) {
		if (v == null) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"clickTab -> v==null!");
			return;
		}

		if (v == tabButton1) {
			subTitle.setSelectedButtonById(tabIds[0]);
		} else if (v == tabButton2) {
			subTitle.setSelectedButtonById(tabIds[1]);
		} else if (v == tabButton3) {
			subTitle.setSelectedButtonById(tabIds[2]);
		} else if (v == tabButton4) {
			subTitle.setSelectedButtonById(tabIds[3]);
		} else if (v == tabButton5) {
			subTitle.setSelectedButtonById(tabIds[4]);
		} else if (v == tabButton6) {
			subTitle.setSelectedButtonById(tabIds[5]);
		}
	}

	/**
	 * Adds the target so the flipper briefly holds two children, shows it with showNext, then
	 * removes index 0, leaving the target as the only child. A view can have only one parent, so
	 * the early return for the current page keeps an attached view from being added twice. The
	 * removal lets a cached page be added again later.
	 */
	public void switchView(int targetViewId, View targetView) {
		if (targetViewId == currentViewId) {
			return;
		}

		if (targetViewId == 1) {
			subTitle.setVisibility(View.GONE);
		} else {
			subTitle.setVisibility(View.VISIBLE);
		}
		flipper.addView(targetView);
		Animation animIn = animInLeft;
		Animation animOut = animOutLeft;
		// Moving to a higher page number uses the left animations, otherwise the right ones; for
		// example, going from the list (1) to page 4 uses animInLeft and animOutLeft, and going
		// from page 4 back to 1 uses the right pair.
		if (targetViewId <= currentViewId) {
			animIn = animInRight;
			animOut = animOutRight;
		}

		currentViewId = targetViewId;
		flipper.setInAnimation(animIn);
		flipper.setOutAnimation(animOut);
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * Returns to the list page with the right-side animations, since 1 is never above the current
	 * page; does nothing if the list is already showing.
	 */
	public void showListView() {
		switchView(1, listView);
	}

	/**
	 * Reports every key as not handled and does not call the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Routes a sub-title item id to its page builder; for example, 49 opens page 5 through
	 * showMarginSellView. Ids of zero or less are logged and dropped, and any other id not in
	 * tabIds does nothing.
	 */
	public void procClickTab(int itemId) {

		Logger.logDebug("RR_TradeBuySellSpecActivity", "procClickTab -> id = "
				+ itemId);
		if (itemId <= 0) {
			Logger.logError("RR_TradeBuySellSpecActivity",
					"procClickTab -> id<=0!");
			return;
		}

		if (itemId == 186) {
			showGageBuyView();
		} else if (itemId == 187) {
			showGageSellView();
		} else if (itemId == 48) {
			showMarginBuyView();
		} else if (itemId == 49) {
			showMarginSellView();
		} else if (itemId == 50) {
			showBackMarginBuyView();
		} else if (itemId == 51) {
			showBackMarginSellView();
		}
	}
}
