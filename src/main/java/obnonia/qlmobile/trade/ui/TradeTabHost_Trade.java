/*
 * Hosts the trading tabs: it builds one page per numeric function id, keeps references to the
 * order pages it built, and runs the trade login along with its progress and error dialogs.
 * createViewFor3000s inflates the page for an id, can prefill buy and sell forms from extraMap and
 * paramsMap when one-shot flags from the base class are set, and makes list pages send their first
 * request straight away. onResume later uses the inherited functionId and the cached references to
 * reset only the form of the page on screen. sendLoginRequest routes session replies to handler,
 * while showLoginProgress and dismissProgress bracket the login and hide or restore the floating
 * view around the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_ChangeOrder_Base;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_CK;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_QK;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_Query_History;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_Query_Today;
import obnonia.qlmobile.trade.ui.hk.SGT_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.hk.SGT_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.SGT_TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.SGT_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Appliable;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Applied;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Buy;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;
import obnonia.qlmobile.view.FloatView;
import trade.request.ConfigBuilder;
import trade.request.AccountData;
import trade.request.TradeLoginSettings;

public class TradeTabHost_Trade extends TradeTabHost_Base
{
	/**
	 * Log tag used for this class's own debug lines; the other debug lines use the literal tag
	 * "TAG".
	 */
	public static final String logTag2 = "TradeTabHost_Trade";
	/**
	 * Cached order pages, one per function id that createViewFor3000s builds; onResume null-checks
	 * each one before resetting it, so a page that was never built is skipped.
	 */
	TradeBuySell_BuyOrder buyOrder;
	TradeBuySell_SellOrder sellOrder;

	Layout_Trade_Keep keepView;
	Layout_Trade_Keep_Stock_HK keepStockHkView;
	US_TradeBuySell_BuyOrder usBuyOrder;
	US_TradeBuySell_SellOrder usSellOrder;
	HGT_TradeBuySell_BuyOrder hgtBuyOrder;
	HGT_TradeBuySell_SellOrder hgtSellOrder;

	SGT_TradeBuySell_BuyOrder sgtBuyOrder;
	SGT_TradeBuySell_SellOrder sgtSellOrder;

	/**
	 * Plain buy and sell pages for ids 101 and 102, built with trade type 1.
	 */
	SH_TradeBuySell_BuyOrder shBuyOrder;
	SH_TradeBuySell_SellOrder shSellOrder;
	/**
	 * Same layouts as the two fields above, built for ids 104 and 105 with trade type 2.
	 */
	SH_TradeBuySell_BuyOrder shBuyOrderAlt;
	SH_TradeBuySell_SellOrder shSellOrderAlt;

	/**
	 * Pages for ids 109, 110 and 111; they differ from the plain pages only in the BS type passed
	 * to setTradeBSType.
	 */
	SH_TradeBuySell_BuyOrder shBuyOrderTypeB;
	SH_TradeBuySell_SellOrder shSellOrderTypeB;
	SH_TradeBuySell_SellOrder shSellOrderTypeC;

	/**
	 * Pages for ids 3011 and 3012 are kept here, while the query pages for 3013 and 3014 are not
	 * cached.
	 */
	Layout_KXCT_CK kxctCheckView;
	Layout_KXCT_QK kxctQkView;

	/**
	 * Present only when app.floatViewMode is 1; every use below null-checks it first.
	 */
	public FloatView floatView;
	AlertDialog alertDialog;
	/**
	 * Account whose accountNo becomes the login user; sendLoginRequest needs it to be non-null.
	 */
	AccountData.AccountInfo loginInfo;
	/**
	 * Holds the login progress dialog while it is on screen; dismissProgress sets it back to null.
	 */
	ProgressDialog progressDialog;

	String disclaimerText2 = "\t    互联网作为一个资料传输媒介，本身存在固有的不可靠和不安全性。因此，透过互联网进行网上交易或通讯是有风险的。\n\t    " +
			"特别是，与本网站的接达及透过本网站提供的服务可能因为高峰期、市场波动、系统故障（包括硬体或软体故障）、系统升级或维修或因其他原因而时及不时受到限制、延误或未能提供。" +
			"除此之外：\n\t    ● 透过互联网进行的交易可能会受到干扰、出现传输中断或由于互联网的通信量而导致传输延误或由于互联网的公开性质而发生不正确资料的传输；\n\t    " +
			"● 交易指示可能不获执行或可能受到延误，以致执行价格与指示发出时的通行价格不同；\n\t    ● 未经授权第三方可能获得通讯及个人资料；\n\t" +
			"    ● 阁下的指示可能不经人手审阅而执行；\n\t    ● 刊登在本网站的资料未必可以即时更新及未必反映并非透过本网站进行的交易。\n\t" +
			"    对于因示例金融集团、其控股公司、其附属公司或关联公司、或其控股公司的附属公司或关联公司(统称「示例金融」)合理控制围以外的通讯延误、故障或不准确性又或缺乏保密性而造成的任何损失或开支，" +
			"示例金融概不就此向阁下或任何其他人负责。";

	/**
	 * Receives the trade session's replies once sendLoginRequest registers it with
	 * app.tradeSession.
	 */
	Handler handler = new TradeTabHostMessageHandler(this);

	/**
	 * Drops the cached references listed here, so the matching onResume cases do nothing until
	 * createViewFor3000s builds those pages again.
	 */
	final void clearViews()
	{
		keepView = null;
		keepStockHkView = null;
		shBuyOrder = null;
		shSellOrder = null;
		shBuyOrderAlt = null;
		shSellOrderAlt = null;
		
		buyOrder = null;
		sellOrder = null;
		
		usBuyOrder = null;
		usSellOrder = null;
		
		shBuyOrderTypeB = null;
		shSellOrderTypeB = null;
		shSellOrderTypeC = null;
		kxctCheckView = null;
		kxctQkView = null;
	}

	/**
	 * Reads account type, attribute and market from the settings built for app, and sends a login
	 * for loginInfo.accountNo with the password stored in app.accountData.
	 */
	final void sendLoginRequest()
	{
		TradeLoginSettings setting = ConfigBuilder.buildSettings(app);
		int account_att = setting.accountAtt;
		int account_type = setting.accountType;
		int market = setting.market;
		int safetype = setting.safeType;

		// loginUser and loginPassword are inherited fields, so other code in the host can read the
		// values used here.
		loginUser = loginInfo.accountNo;
		loginPassword = app.accountData.password;
		Logger.logDebug("TAG",
				" --- m_strUser = " + loginUser);
		// Only a mask is logged, never the password itself.
		Logger.logDebug("TAG",
				" --- m_strPassword = ******");
		ConfigBuilder.setSessionInfo(loginUser, loginPassword);
		// The handler is registered before the login is sent, so that a reply that arrives quickly
		// is still routed to this activity.
		app.tradeSession.setHandler(handler);
		Logger.logDebug(logTag2,"sendLoginRequest--->account_type = "+account_type+
				", account_att = "+account_att+", market = "+market);
		// The settings' safeType is read above but is not passed in this call.
		app.tradeSession.sendTradeLogin(account_type, account_att, market, loginUser, loginPassword);
	}

	/**
	 * Shows an indeterminate "logging in" dialog that the user can cancel, replacing any login
	 * dialog that is still showing.
	 */
	final void showLoginProgress()
	{
		// Dismissing first avoids leaving an earlier dialog on screen with no reference to close
		// it.
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissProgress();
		}
		try{
			progressDialog = ProgressDialog.show(this, "", "登录中，请稍侯……", true, true);
			// The floating view is taken off the window while the dialog is up; dismissProgress
			// puts it back.
			if (floatView != null) {
				floatView.removeFromWindow();
			}
			// The listener is attached after show, so it runs when the dialog is cancelled by the
			// user as well as when dismissProgress closes it.
			progressDialog.setOnDismissListener(new TradeTabHostDismissListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers this activity on app as the trade host and sets up the floating view when
	 * floatViewMode is 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app.tradeTabHostTrade = this;
		if (app.floatViewMode == 1) {
			floatView = new FloatView(this);
			app.floatView = floatView;
			// The view is created detached from the window; onResume adds it when the activity
			// comes to the front.
			floatView.removeFromWindow();
			floatView.setOnClickListener(new TradeTabHostAccountClickListener(this));
		}
	}

	/**
	 * Removes the floating view while the activity is in the background; onResume adds it back.
	 */
	@Override
	protected void onPause()
	{
		if (floatView != null && floatView.isShown()) {
			floatView.removeFromWindow();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Logger.logDebug(logTag2,"onResume");
		Logger.logDebug("TAG",  " ----- onResume");
		Logger.logDebug("TAG",  " ----- m_function_id = " + functionId);
		// Adds the floating view back only if it is not already shown, so it is not added to the
		// window twice.
		if (floatView != null && (!floatView.isShown() && !floatView.isShown())) {
			floatView.addToWindow();
		}

		// Resets only the page for the current functionId. For example, with 3007 it clears the US
		// buy inputs but keeps the order type. Ids with no case here, such as the list pages, are
		// left as they are.
		switch (functionId) {
			case 100:
				if (keepView != null)
					keepView.refreshData();
				break;

			case 101:
				if (shBuyOrder != null) {
					shBuyOrder.resetForm();
				}
				break;

			case 102:
				if (shSellOrder != null) {
					shSellOrder.resetForm();
				}
				break;

			// Id 107 refreshes the HK holdings by sending request 1 again, instead of resetting a
			// form.
			case 107:
				if (keepStockHkView != null)
					keepStockHkView.sendRequest(1);
				break;

			case 104:
				if (shBuyOrderAlt != null)
					shBuyOrderAlt.resetForm();
				break;

			case 105:
				if (shSellOrderAlt != null)
					shSellOrderAlt.resetForm();
				break;
			
			// Ids 3000 and 3001 clear the fields but keep the stock code.
			case 3000:
				if (buyOrder != null)
					buyOrder.clearFieldsKeepCode();
				break;
				
			case 3001:
				if (sellOrder != null)
					sellOrder.clearFieldsKeepCode();
				break;

			case 3007: // 美国股票买入
				if (usBuyOrder != null)
					usBuyOrder.clearInputsKeepType();
				break;

			case 3008: // 美国股票卖出
				if (usSellOrder != null)
					usSellOrder.clearInputsKeepType();
				break;

			case 3015:
				if (hgtBuyOrder != null)
					hgtBuyOrder.resetInputs();
				break;

			case 3016:
				if (hgtSellOrder != null)
					hgtSellOrder.resetInputs();
				break;

			case 3023:
				if (sgtBuyOrder != null)
					sgtBuyOrder.resetInputFields();
				break;

			case 3024:
				if (sgtSellOrder != null)
					sgtSellOrder.resetInputFields();
				break;
		}
	}

	/**
	 * Closes the login dialog and restores the floating view. Because progressDialog is set to
	 * null at the end, a second call does nothing.
	 */
	final void dismissProgress()
	{
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			// The floating view was removed when the dialog was shown, so it is restored here if
			// it is still hidden.
			if (floatView != null && !floatView.isShown()) {
				floatView.addToWindow();
			}
			progressDialog = null;
		}
	}

	/**
	 * Login progress is closed before each error dialog, so the error is not shown underneath a
	 * spinner.
	 */
	protected void showLockDialog(Message msg)
	{
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).
				setPositiveButton("确定", new TradeTabHostNoopDialogListener(this)).create().show();
	}

	/**
	 * Unlike the lock and timeout dialogs, this one cannot be cancelled, so the user has to press
	 * the button.
	 */
	protected void showDisconnectDialog(Message msg)
	{
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).
				setCancelable(false).setPositiveButton("确定", new TradeTabHostNoopListener(this)).create().show();
	}

	/**
	 * Timeout notice, built the same way as the lock dialog but with its own title, message and
	 * listener.
	 */
	protected void showTimeoutDialog(Message msg)
	{
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).
				setPositiveButton("确定", new TradeTabHostNoopClickListener(this)).create().show();
	}

	/**
	 * Builds the page for a function id and caches the order pages that onResume resets. Any id
	 * without a case returns null.
	 */
	@Override
	public View createViewFor3000s(int functionId)
	{
		View buyOrderView;
		View sellOrderView;
		SH_TradeBuySell_StockBoard stockBoardView;
		View orderView;
		View sellSellorderView;
		// Layouts are inflated with a null parent. The caller attaches the returned view, so root
		// layout parameters are not applied here.
		switch (functionId) {
			case 100:
				// Holdings pages build themselves in their constructors and are given this
				// activity as their host.
				keepView = new Layout_Trade_Keep(context, this);
				return keepView;

			case 101:
				// SH order pages link the stock board and the order form both ways. Buy boards are
				// pink and sell boards are mint.
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_buyorder, null);
				stockBoardView = (SH_TradeBuySell_StockBoard)buyOrderView.findViewById(R.id.Stock_Board);
				shBuyOrder = (SH_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
				shBuyOrder.setTradeType(1);
				shBuyOrder.setStockBoard(stockBoardView);
				shBuyOrder.setFunctionID(functionId);
				stockBoardView.setBuySellView(shBuyOrder);
				stockBoardView.setBackgroundColor(TradeColors.PINK);
				return buyOrderView;

			case 102:
				sellOrderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);
				stockBoardView = (SH_TradeBuySell_StockBoard)sellOrderView.findViewById(R.id.Stock_Board);
				shSellOrder = (SH_TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
				shSellOrder.setTradeType(1);
				shSellOrder.setStockBoard(stockBoardView);
				shSellOrder.setFunctionID(functionId);
				stockBoardView.setBackgroundColor(TradeColors.MINT);
				stockBoardView.setBuySellView(shSellOrder);
				// hasLoaded is a one-shot flag: the sell form is prefilled from the holding data
				// in extraMap and paramsMap, and then the flag is cleared so the next sell page
				// opens blank.
				if (hasLoaded) {
					shSellOrder.fromKeepStock = true;
					shSellOrder.extraData = extraMap;
					shSellOrder.detailData = paramsMap;
					shSellOrder.initFromKeepStock();
					hasLoaded = false;
				}
				return sellOrderView;

			case 103:
				// Cancel list: old rows are cleared before the config is bound and the first
				// request is sent, so stale rows do not mix with the new reply.
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_cancelorder, null);
				SH_TradeBuySell_CancelOrder cancelOrderView = (SH_TradeBuySell_CancelOrder)buyOrderView.findViewById(R.id.Cancel_Order);
				cancelOrderView.clearData();
				cancelOrderView.bindConfig();
				// Every list page here clears app.tradeNotRequestFlag before sending its first
				// request.
				app.tradeNotRequestFlag = false;
				cancelOrderView.sendRequest();
				return cancelOrderView;

			case 104:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_buyorder, null);
				stockBoardView = (SH_TradeBuySell_StockBoard)buyOrderView.findViewById(R.id.Stock_Board);
				shBuyOrderAlt = (SH_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
				// Ids 104 and 105 reuse the layouts of 101 and 102. Only the trade type, 2 instead
				// of 1, differs.
				shBuyOrderAlt.setTradeType(2);
				shBuyOrderAlt.setStockBoard(stockBoardView);
				shBuyOrderAlt.setFunctionID(functionId);
				stockBoardView.setBuySellView(shBuyOrderAlt);
				stockBoardView.setBackgroundColor(TradeColors.PINK);
				return buyOrderView;

			case 105:
				orderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);
				stockBoardView = (SH_TradeBuySell_StockBoard)orderView.findViewById(R.id.Stock_Board);
				shSellOrderAlt = (SH_TradeBuySell_SellOrder)orderView.findViewById(R.id.Sell_Order);
				shSellOrderAlt.setTradeType(2);
				shSellOrderAlt.setStockBoard(stockBoardView);
				shSellOrderAlt.setFunctionID(functionId);
				stockBoardView.setBackgroundColor(TradeColors.MINT);
				stockBoardView.setBuySellView(shSellOrderAlt);
				return orderView;

			case 107:
				keepStockHkView = new Layout_Trade_Keep_Stock_HK(context, this);
				return keepStockHkView;

			case 3000:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.trade_buysell_buyorder, null);
				buyOrder = (TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
				// isFirstLoad is a one-shot flag that prefills the form from an order being
				// modified; it is cleared once used.
				if (isFirstLoad) {
					buyOrder.isModifyOrder = true;
					buyOrder.extendData = extraMap;
					buyOrder.detailData = paramsMap;
					buyOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				// Here the child found by id is returned, not the inflated root; the list cases
				// below return the root.
				return buyOrder;
				
			case 3001:
				sellOrderView = LayoutInflater.from(context).inflate(R.layout.trade_buysell_sellorder, null);
				sellOrder = (TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
				// On sell pages both one-shot prefills can run. When both flags are set, the
				// modify-order init runs second, on the same two maps.
				if (hasLoaded) {
					sellOrder.hasKeepStock = true;
					sellOrder.extendData = extraMap;
					sellOrder.detailData = paramsMap;
					sellOrder.initFromKeepStock();
					hasLoaded = false;
				}
				if (isFirstLoad) {
					sellOrder.isModifyOrder = true;
					sellOrder.extendData = extraMap;
					sellOrder.detailData = paramsMap;
					sellOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				return sellOrder;

			case 3002:
				// Modify list: clears rows, binds config, then requests the first page with
				// argument 1; 3003, 3009 and 3010 follow the same order.
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.trade_buysell_modifyorder, null);
				TradeBuySell_ModifyOrder modifyOrderView = (TradeBuySell_ModifyOrder)buyOrderView.findViewById(R.id.Modify_Order);
				modifyOrderView.setHostActivity(this);
				modifyOrderView.clearData();
				app.tradeNotRequestFlag = false;
				modifyOrderView.bindConfig();
				modifyOrderView.sendRequest(1);
				return buyOrderView;

			case 3003:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.trade_buysell_cancelorder, null);
				TradeBuySell_CancelOrder cancelOrder = (TradeBuySell_CancelOrder)buyOrderView.findViewById(R.id.Cancel_Order);
				cancelOrder.setHostActivity(this);
				cancelOrder.clearData();
				app.tradeNotRequestFlag = false;
				cancelOrder.bindConfig();
				cancelOrder.sendRequest(1);
				return buyOrderView;

			case 3004:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.trade_ipo_buy, null);
				// The root of this layout is the IPO buy view itself, so it is cast directly and
				// no lookup by id is needed.
				TradeIPO_Buy buyView = (TradeIPO_Buy)buyOrderView;
				// isPaused and isLocked act as one-shot selectors here. The first prefills from
				// the appliable list with accountId; the second prefills from the applied list
				// with the account, branch and market fields.
				if (isPaused) {
					buyView.initFromAppliableList(accountId);
					isPaused = false;
				}
				if (isLocked) {
					buyView.initFromAppliedList(hostTitle, accountId, accountType, branchId, deptId, exchangeCode, marketCode);
					isLocked = false;
				}
				return buyView;

			case 3005:
				// Ids 3005 and 3006 share one layout and differ only in setType, 1 versus 0.
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.trade_ipo_applied, null);
				TradeIPO_Applied pendingView = (TradeIPO_Applied)buyOrderView;
				pendingView.setHostActivity(this);
				pendingView.setType(1);
				pendingView.clearListData();
				app.tradeNotRequestFlag = false;
				pendingView.loadTradeConfig();
				pendingView.sendRequest(1);
				return buyOrderView;

			case 3006:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.trade_ipo_applied, null);
				TradeIPO_Applied appliedView = (TradeIPO_Applied)buyOrderView;
				appliedView.setHostActivity(this);
				appliedView.setType(0);
				appliedView.clearListData();
				app.tradeNotRequestFlag = false;
				appliedView.loadTradeConfig();
				appliedView.sendRequest(1);
				return buyOrderView;

			case 3007: // 美国股票买入
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.us_trade_buysell_buyorder, null);
				usBuyOrder = (US_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
				if (isFirstLoad) {
					usBuyOrder.fromModifyOrder = true;
					usBuyOrder.extendData = extraMap;
					usBuyOrder.keepDetailData = paramsMap;
					usBuyOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				return usBuyOrder;

			case 3008: // 美国股票卖出
				sellOrderView = LayoutInflater.from(context).inflate(R.layout.us_trade_buysell_sellorder, null);
				usSellOrder = (US_TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
				if (hasLoaded) {
					usSellOrder.fromKeepStock = true;
					usSellOrder.extendData = extraMap;
					usSellOrder.keepDetailData = paramsMap;
					usSellOrder.initFromKeepStock();
					hasLoaded = false;
				}
				if (isFirstLoad) {
					usSellOrder.fromModifyOrder = true;
					usSellOrder.extendData = extraMap;
					usSellOrder.keepDetailData = paramsMap;
					usSellOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				return usSellOrder;

			case 3009: // 美国股票改单
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.us_trade_buysell_modifyorder, null);
				US_TradeBuySell_ModifyOrder usModifyOrderView = (US_TradeBuySell_ModifyOrder)buyOrderView.findViewById(R.id.Modify_Order);
				usModifyOrderView.setHostActivity(this);
				usModifyOrderView.clearData();
				app.tradeNotRequestFlag = false;
				usModifyOrderView.bindConfig();
				usModifyOrderView.sendRequest(1);
				return buyOrderView;

			case 3010: // 美国股票撤单
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.us_trade_buysell_cancelorder, null);
				US_TradeBuySell_CancelOrder usCancelOrderView = (US_TradeBuySell_CancelOrder)buyOrderView.findViewById(R.id.Cancel_Order);
				usCancelOrderView.setHostActivity(this);
				usCancelOrderView.clearData();
				app.tradeNotRequestFlag = false;
				usCancelOrderView.bindConfig();
				usCancelOrderView.sendRequest(1);
				return buyOrderView;

			// Views for ids 3011 to 3014 are constructed directly rather than inflated. Only 3011
			// and 3012 are kept in fields.
			case 3011:
				kxctCheckView = new Layout_KXCT_CK(context, this);
				return kxctCheckView;

			case 3012:
				kxctQkView = new Layout_KXCT_QK(context, this);
				return kxctQkView;

			// The query views receive the id so they can tell the today query from the history
			// query.
			case 3013:
				return new Layout_KXCT_Query_Today(context, this, functionId);

			case 3014:
				return new Layout_KXCT_Query_History(context, this, functionId);

			case 3015:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.hgt_trade_buysell_buyorder, null);
				hgtBuyOrder = (HGT_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
				if (isFirstLoad) {
					hgtBuyOrder.modifyMode = true;
					hgtBuyOrder.extendData = extraMap;
					hgtBuyOrder.detailData = paramsMap;
					hgtBuyOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				return hgtBuyOrder;

			case 3016:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.hgt_trade_buysell_sellorder, null);
				hgtSellOrder = (HGT_TradeBuySell_SellOrder)buyOrderView.findViewById(R.id.Sell_Order);
				if (hasLoaded) {
					hgtSellOrder.keepStockLoaded = true;
					hgtSellOrder.extendData = extraMap;
					hgtSellOrder.detailData = paramsMap;
					hgtSellOrder.initFromKeepStock();
					hasLoaded = false;
				}
				if (isFirstLoad) {
					hgtSellOrder.modifyMode = true;
					hgtSellOrder.extendData = extraMap;
					hgtSellOrder.detailData = paramsMap;
					hgtSellOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				return hgtSellOrder;

			case 3017:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.hgt_trade_buysell_modifyorder, null);
				HGT_TradeBuySell_ModifyOrder hgtModifyOrderView = (HGT_TradeBuySell_ModifyOrder)buyOrderView.findViewById(R.id.Modify_Order);
				hgtModifyOrderView.setHostActivity(this);
				hgtModifyOrderView.resetList();
				app.tradeNotRequestFlag = false;
				hgtModifyOrderView.initFuncConfig();
				hgtModifyOrderView.requestData(1);
				return buyOrderView;

			case 3018:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.hgt_trade_buysell_cancelorder, null);
				// Declared as the shared base type, because only base methods are called after the
				// cast.
				HGT_TradeBuySell_ChangeOrder_Base hgtCancelOrderView = (HGT_TradeBuySell_CancelOrder)buyOrderView.findViewById(R.id.Cancel_Order);
				hgtCancelOrderView.setHostActivity(this);
				hgtCancelOrderView.resetList();
				app.tradeNotRequestFlag = false;
				hgtCancelOrderView.initFuncConfig();
				hgtCancelOrderView.requestData(1);
				return buyOrderView;

			// SGT pages follow the same one-shot prefill rules as the HGT and US pages, but store
			// the maps under their own field names.
			case 3023:
				View sgtBuyOrderView = LayoutInflater.from(context).inflate(R.layout.sgt_trade_buysell_buyorder, null);
				sgtBuyOrder = (SGT_TradeBuySell_BuyOrder)sgtBuyOrderView.findViewById(R.id.Buy_Order);
				if (isFirstLoad) {
					sgtBuyOrder.fromModifyOrder = true;
					sgtBuyOrder.modifyOrderData = extraMap;
					sgtBuyOrder.keepStockData = paramsMap;
					sgtBuyOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				return sgtBuyOrder;
			case 3024:
				View sgtSellOrderView = LayoutInflater.from(context).inflate(R.layout.sgt_trade_buysell_sellorder, null);
				sgtSellOrder = (SGT_TradeBuySell_SellOrder)sgtSellOrderView.findViewById(R.id.Sell_Order);
				if (hasLoaded) {
					sgtSellOrder.fromKeepStock = true;
					sgtSellOrder.modifyOrderData = extraMap;
					sgtSellOrder.keepStockData = paramsMap;
					sgtSellOrder.initFromKeepStock();
					hasLoaded = false;
				}
				if (isFirstLoad) {
					sgtSellOrder.fromModifyOrder = true;
					sgtSellOrder.modifyOrderData = extraMap;
					sgtSellOrder.keepStockData = paramsMap;
					sgtSellOrder.initFromModifyOrder();
					isFirstLoad = false;
				}
				return sgtSellOrder;

			case 3025:
				View changeOrderView = LayoutInflater.from(context).inflate(R.layout.sgt_trade_buysell_modifyorder, null);
				SGT_TradeBuySell_ModifyOrder modifyOrder = (SGT_TradeBuySell_ModifyOrder)changeOrderView.findViewById(R.id.Modify_Order);
				modifyOrder.setHostActivity(this);
				modifyOrder.clearList();
				app.tradeNotRequestFlag = false;
				modifyOrder.loadFunctionInfo();
				modifyOrder.sendRequest(1);
				return changeOrderView;

			case 3026:
				View sgtCancelOrderView = LayoutInflater.from(context).inflate(R.layout.sgt_trade_buysell_cancelorder, null);
				SGT_TradeBuySell_CancelOrder cancelOrder2 = (SGT_TradeBuySell_CancelOrder)sgtCancelOrderView.findViewById(R.id.Cancel_Order);
				cancelOrder2.setHostActivity(this);
				cancelOrder2.clearList();
				app.tradeNotRequestFlag = false;
				cancelOrder2.loadFunctionInfo();
				cancelOrder2.sendRequest(1);
				return sgtCancelOrderView;

			// General query page, built directly and given the id.
			case 108:
				return new Layout_Trade_Query(context, this, functionId);
			case 109:
				buyOrderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_buyorder, null);
				stockBoardView = (SH_TradeBuySell_StockBoard)buyOrderView.findViewById(R.id.Stock_Board);
				shBuyOrderTypeB = (SH_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
				// Ids 109 to 111 reuse the SH layouts and set a BS type before the usual trade
				// type and board linking.
				shBuyOrderTypeB.setTradeBSType(39);
				shBuyOrderTypeB.setTradeType(1);
				shBuyOrderTypeB.setStockBoard(stockBoardView);
				shBuyOrderTypeB.setFunctionID(functionId);
				stockBoardView.setBuySellView(shBuyOrderTypeB);
				stockBoardView.setBackgroundColor(TradeColors.PINK);
				return buyOrderView;
			case 110:
				sellSellorderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);
				stockBoardView = (SH_TradeBuySell_StockBoard)sellSellorderView.findViewById(R.id.Stock_Board);
				shSellOrderTypeB = (SH_TradeBuySell_SellOrder)sellSellorderView.findViewById(R.id.Sell_Order);
				shSellOrderTypeB.setTradeBSType(64);
				shSellOrderTypeB.setTradeType(1);
				shSellOrderTypeB.setStockBoard(stockBoardView);
				shSellOrderTypeB.setFunctionID(functionId);
				stockBoardView.setBackgroundColor(TradeColors.MINT);
				stockBoardView.setBuySellView(shSellOrderTypeB);
				return sellSellorderView;
			case 111:
				sellSellorderView = LayoutInflater.from(context).inflate(R.layout.sh_trade_buysell_sellorder, null);
				stockBoardView = (SH_TradeBuySell_StockBoard)sellSellorderView.findViewById(R.id.Stock_Board);
				shSellOrderTypeC = (SH_TradeBuySell_SellOrder)sellSellorderView.findViewById(R.id.Sell_Order);
				// Sell page with a third BS type, otherwise identical to id 110.
				shSellOrderTypeC.setTradeBSType(9);
				shSellOrderTypeC.setTradeType(1);
				shSellOrderTypeC.setStockBoard(stockBoardView);
				shSellOrderTypeC.setFunctionID(functionId);
				stockBoardView.setBackgroundColor(TradeColors.MINT);
				stockBoardView.setBuySellView(shSellOrderTypeC);
				return sellSellorderView;

			// Appliable IPO list: the inflated root is the view itself. It is cleared, its table
			// info is loaded, and it requests page 1.
			case 13103:
				TradeIPO_Appliable appliableView = (TradeIPO_Appliable)LayoutInflater.from(context).inflate(R.layout.trade_ipo_appliable, null);
				appliableView.setHostActivity(this);
				appliableView.clearData();
				app.tradeNotRequestFlag = false;
				appliableView.loadTableInfo();
				appliableView.sendRequest(1);
				return appliableView;
		}
		// Reached for any id without a case; callers must handle null.
		return null;
	}
}
