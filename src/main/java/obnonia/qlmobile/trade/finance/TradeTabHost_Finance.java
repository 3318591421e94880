/*
 * Builds the pages of a finance trading tab host from a numeric function id and refreshes the
 * current page when the host resumes. The two createView methods inflate or construct a new view
 * for each id and return it, or return null for unknown ids. Order-entry and holdings views are
 * also kept in fields so onResume can reset or reload the one matching functionId. The inherited
 * flags hasLoaded, isFirstLoad, isPaused and isLocked work as one-shot handoffs: when set, the
 * next view built copies extraMap, paramsMap or account fields into itself, and then the flag is
 * cleared. showContractDialog parses a protocol string and asks for confirmation using the two
 * listener classes.
 */
package obnonia.qlmobile.trade.finance;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import trade.request.RecordParser;

import java.util.ArrayList;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.fund.Layout_Fund_FXCP;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep_Stock_HK;
import obnonia.qlmobile.trade.ui.Layout_Trade_Query;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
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

public class TradeTabHost_Finance extends TradeTabHost_Base
{
	public static final String TAG = "TradeTabHost_Finance";
	
	/**
	 * Each field stays null until its id is first built, and a rebuild replaces it. Pair 1 (ids
	 * 101/102) is built with trade type 1 and pair 2 (ids 104/105) with trade type 2 from the same
	 * layouts.
	 */
	SH_TradeBuySell_BuyOrder shBuyOrder1 = null;
	SH_TradeBuySell_SellOrder shSellOrder1 = null;
	SH_TradeBuySell_BuyOrder shBuyOrder2 = null;
	SH_TradeBuySell_SellOrder shSellOrder2 = null;
	
	/**
	 * keepLayout (id 100) is refreshed on resume; keepStockHkLayout (id 107) sends a page-1
	 * request again on resume.
	 */
	Layout_Trade_Keep keepLayout = null;
	Layout_Trade_Keep_Stock_HK keepStockHkLayout = null;
	
	/**
	 * Views for ids 3000/3001; onResume clears their fields but keeps the code.
	 */
	TradeBuySell_BuyOrder buyOrder = null;
	TradeBuySell_SellOrder sellOrder = null;
	
	/**
	 * Views for ids 3007/3008; onResume clears their inputs but keeps the type.
	 */
	US_TradeBuySell_BuyOrder usBuyOrder = null;
	US_TradeBuySell_SellOrder usSellOrder = null;
	
	/**
	 * Covers ids 100–105, 107, 108, 13103 and 3000–3010. Any other id, such as 106, falls to
	 * default and returns null. Wherever a view sends a request at build time,
	 * app.tradeNotRequestFlag is cleared right before that first request.
	 */
	@Override
	public View createViewFor3000s(int fid)
	{
		View layout = null;
		switch (fid)
		{
		case 100:
		{
			keepLayout = new Layout_Trade_Keep(context, this);
			layout = keepLayout;
		}
			break;
		case 101:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
			// The board and the order view point at each other: setStockBoard gives the order its
			// board and setBuySellView gives the board its order. Both links are needed.
			// setFunctionID passes 101 so the view can tell itself apart from the type-2 build at
			// 104.
			SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) layout.findViewById(R.id.Stock_Board);
			shBuyOrder1 = (SH_TradeBuySell_BuyOrder) layout.findViewById(R.id.Buy_Order);
			shBuyOrder1.setTradeType(1);
			shBuyOrder1.setStockBoard(board);
			shBuyOrder1.setFunctionID(fid);
			board.setBuySellView(shBuyOrder1);
			board.setBackgroundColor(TradeColors.PINK);
		}
			break;
		case 102:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
			SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) layout.findViewById(R.id.Stock_Board);
			shSellOrder1 = (SH_TradeBuySell_SellOrder) layout.findViewById(R.id.Sell_Order);
			shSellOrder1.setTradeType(1);
			shSellOrder1.setStockBoard(board);
			shSellOrder1.setFunctionID(fid);
			board.setBackgroundColor(TradeColors.MINT);
			board.setBuySellView(shSellOrder1);
			// hasLoaded is a one-shot handoff. It is cleared once consumed, so building this
			// view again skips initFromKeepStock. Id 105 never reads it; only 102, 3001 and 3008
			// do.
			if (hasLoaded)
			{
				shSellOrder1.fromKeepStock = true;
				shSellOrder1.extraData = extraMap;
				shSellOrder1.detailData = paramsMap;
				shSellOrder1.initFromKeepStock();
				hasLoaded = false;
			}
		}
			break;
		case 103:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View cancelOrderLayout = inflater.inflate(R.layout.sh_trade_buysell_cancelorder, null);
			// Here the view found as Cancel_Order is returned, whereas 3002, 3003, 3009 and 3010
			// return the inflated root. Its sendRequest also takes no page argument.
			SH_TradeBuySell_CancelOrder cancelOrder = (SH_TradeBuySell_CancelOrder) cancelOrderLayout.findViewById(R.id.Cancel_Order);
			cancelOrder.clearData();
			cancelOrder.bindConfig();
			app.tradeNotRequestFlag = false;
			cancelOrder.sendRequest();
			layout = cancelOrder;
		}
			break;
		case 104:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.sh_trade_buysell_buyorder, null);
			// Same build as 101 but with trade type 2 and fid 104.
			SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) layout.findViewById(R.id.Stock_Board);
			shBuyOrder2 = (SH_TradeBuySell_BuyOrder) layout.findViewById(R.id.Buy_Order);
			shBuyOrder2.setTradeType(2);
			shBuyOrder2.setStockBoard(board);
			shBuyOrder2.setFunctionID(fid);
			board.setBuySellView(shBuyOrder2);
			board.setBackgroundColor(TradeColors.PINK);
		}
			break;
		case 105:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
			// Same build as 102 but with trade type 2. No keep-stock handoff is read here.
			SH_TradeBuySell_StockBoard board = (SH_TradeBuySell_StockBoard) layout.findViewById(R.id.Stock_Board);
			shSellOrder2 = (SH_TradeBuySell_SellOrder) layout.findViewById(R.id.Sell_Order);
			shSellOrder2.setTradeType(2);
			shSellOrder2.setStockBoard(board);
			shSellOrder2.setFunctionID(fid);
			board.setBackgroundColor(TradeColors.MINT);
			board.setBuySellView(shSellOrder2);
		}
			break;
		case 107:
		{
			keepStockHkLayout = new Layout_Trade_Keep_Stock_HK(context, this);
			layout = keepStockHkLayout;
		}
			break;
		case 108:
		{
			// The query layout gets fid so it can tell which query it serves.
			layout = new Layout_Trade_Query(context, this, fid);
		}
			break;
		case 13103:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View applyLayout = inflater.inflate(R.layout.trade_ipo_appliable, null);
			// The root of trade_ipo_appliable is itself the TradeIPO_Appliable, so it is cast
			// directly without findViewById. loadTableInfo runs before the page-1 request.
			TradeIPO_Appliable applyView = (TradeIPO_Appliable) applyLayout;

			applyView.setHostActivity(this);
			applyView.clearData();
			app.tradeNotRequestFlag = false;
			applyView.loadTableInfo();
			applyView.sendRequest(1);

			layout = applyView;
		}
			break;
		case 3000:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View buyLayout = inflater.inflate(R.layout.trade_buysell_buyorder, null);
			buyOrder = (TradeBuySell_BuyOrder) buyLayout.findViewById(R.id.Buy_Order);
			layout = buyOrder;
			// A modify-order handoff: extraMap goes to extendData and paramsMap to detailData,
			// then the form is filled. Clearing isFirstLoad means a later rebuild of 3000 shows an
			// empty form.
			if (isFirstLoad)
			{
				buyOrder.isModifyOrder = true;
				buyOrder.extendData = extraMap;
				buyOrder.detailData = paramsMap;
				buyOrder.initFromModifyOrder();
				isFirstLoad = false;
			}
		}
			break;
		case 3001:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View buyLayout = inflater.inflate(R.layout.trade_buysell_sellorder, null);
			sellOrder = (TradeBuySell_SellOrder) buyLayout.findViewById(R.id.Sell_Order);
			layout = sellOrder;
			// When both flags are set, the keep-stock init runs first and the modify-order init
			// second. Both copy the same extraMap and paramsMap values into the view.
			if (hasLoaded)
			{
				sellOrder.hasKeepStock = true;
				sellOrder.extendData = extraMap;
				sellOrder.detailData = paramsMap;
				sellOrder.initFromKeepStock();
				hasLoaded = false;
			}
			if (isFirstLoad)
			{
				sellOrder.isModifyOrder = true;
				sellOrder.extendData = extraMap;
				sellOrder.detailData = paramsMap;
				sellOrder.initFromModifyOrder();
				isFirstLoad = false;
			}
		}
			break;
		case 3002:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View modifyLayout = inflater.inflate(R.layout.trade_buysell_modifyorder, null);
			TradeBuySell_ModifyOrder modifyView = (TradeBuySell_ModifyOrder)modifyLayout.findViewById(R.id.Modify_Order);
			
			// The order is: set host, clear old data, clear the flag, bind config, then request
			// page 1. The root layout is returned, not modifyView.
			modifyView.setHostActivity(this);
			modifyView.clearData();
			app.tradeNotRequestFlag = false;
			modifyView.bindConfig();
			modifyView.sendRequest(1);
			layout = modifyLayout;
		}
			break;
		case 3003:
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			View cancelLayout = inflater.inflate(R.layout.trade_buysell_cancelorder, null);
			TradeBuySell_CancelOrder cancelOrder = (TradeBuySell_CancelOrder)cancelLayout.findViewById(R.id.Cancel_Order);

			// Same order of steps as 3002, for the cancel list.
			cancelOrder.setHostActivity(this);
			cancelOrder.clearData();
			app.tradeNotRequestFlag = false;
			cancelOrder.bindConfig();
			cancelOrder.sendRequest(1);

			layout = cancelLayout;
		}
			break;
		case 3004:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View handleLayout = inflater.inflate(R.layout.trade_ipo_buy, null);	
			TradeIPO_Buy handleView = (TradeIPO_Buy) handleLayout;
			
			// isPaused and isLocked act as handoffs here. If both are set, the appliable-list init
			// runs first and the applied-list init with the full account fields runs second. Each
			// flag is cleared after use.
			if (isPaused)
			{
				handleView.initFromAppliableList(accountId);
				isPaused = false;
			}
			
			if (isLocked)
			{
				handleView.initFromAppliedList(hostTitle, accountId, accountType, branchId, deptId, exchangeCode, marketCode);
				isLocked = false;
			}
			
			layout = handleView;
		}
			break;
		case 3005:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View applyLayout = inflater.inflate(R.layout.trade_ipo_applied, null);
			TradeIPO_Applied applyView = (TradeIPO_Applied) applyLayout;

			applyView.setHostActivity(this);
			// 3005 and 3006 share the trade_ipo_applied layout and differ only by setType, 1 here
			// and 0 in 3006. The list is cleared before the config is loaded and page 1 is
			// requested.
			applyView.setType(1);
			applyView.clearListData();
			app.tradeNotRequestFlag = false;
			applyView.loadTradeConfig();
			applyView.sendRequest(1);

			layout = applyView;
		}
			break;
		case 3006:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View applyLayout = inflater.inflate(R.layout.trade_ipo_applied, null);
			TradeIPO_Applied applyView = (TradeIPO_Applied) applyLayout;

			applyView.setHostActivity(this);
			applyView.setType(0);
			applyView.clearListData();
			app.tradeNotRequestFlag = false;
			applyView.loadTradeConfig();
			applyView.sendRequest(1);

			layout = applyView;
		}
			break;
		case 3007:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View buyLayout = inflater.inflate(R.layout.us_trade_buysell_buyorder, null);
			usBuyOrder = (US_TradeBuySell_BuyOrder) buyLayout.findViewById(R.id.Buy_Order);
			layout = usBuyOrder;
			if (isFirstLoad)
			{
				// The US views take paramsMap as keepDetailData rather than detailData. Otherwise
				// this matches 3000.
				usBuyOrder.fromModifyOrder = true;
				usBuyOrder.extendData = extraMap;
				usBuyOrder.keepDetailData = paramsMap;
				usBuyOrder.initFromModifyOrder();
				isFirstLoad = false;
			}
		}
			break;
		case 3008:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View sellLayout = inflater.inflate(R.layout.us_trade_buysell_sellorder, null);
			usSellOrder = (US_TradeBuySell_SellOrder) sellLayout.findViewById(R.id.Sell_Order);
			layout = usSellOrder;
			// Same order as 3001: the keep-stock init runs first, then the modify-order init. Each
			// flag is cleared once used.
			if (hasLoaded)
			{
				usSellOrder.fromKeepStock = true;
				usSellOrder.extendData = extraMap;
				usSellOrder.keepDetailData = paramsMap;
				usSellOrder.initFromKeepStock();
				hasLoaded = false;
			}
			if (isFirstLoad)
			{
				usSellOrder.fromModifyOrder = true;
				usSellOrder.extendData = extraMap;
				usSellOrder.keepDetailData = paramsMap;
				usSellOrder.initFromModifyOrder();
				isFirstLoad = false;
			}
		}
			break;
		case 3009:
		{
			LayoutInflater inflater  = LayoutInflater.from(context);
			View cancelLayout = inflater.inflate(R.layout.us_trade_buysell_modifyorder, null);
			
			US_TradeBuySell_ModifyOrder modifyOrder = (US_TradeBuySell_ModifyOrder)cancelLayout.findViewById(R.id.Modify_Order);
			
			// Same order of steps as 3002, using the US modify layout. The inflated root is
			// returned.
			modifyOrder.setHostActivity(this);
			modifyOrder.clearData();
			app.tradeNotRequestFlag = false;
			modifyOrder.bindConfig();
			modifyOrder.sendRequest(1);
			
			layout = cancelLayout;
		}
			break;
		case 3010:
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			View cancelLayout = inflater.inflate(R.layout.us_trade_buysell_cancelorder, null);
			
			US_TradeBuySell_CancelOrder cancelOrder = (US_TradeBuySell_CancelOrder)cancelLayout.findViewById(R.id.Cancel_Order);
			
			// Same order of steps as 3003, for the US cancel list.
			cancelOrder.setHostActivity(this);
			cancelOrder.clearData();
			app.tradeNotRequestFlag = false;
			cancelOrder.bindConfig();
			cancelOrder.sendRequest(1);
			
			layout = cancelLayout;
		}
			break;
		default:
			break;
		}
		
		// This is null for an unhandled id, so callers must allow for no view.
		return layout;
	}
	
	@Override
	public View createViewFor1000s(int fid)
	{
		View layout = null;
		switch (fid)
		{
		case 1007:
			layout = new Layout_Fund_FXCP(context);
			break;
		default:
			break;
		}
		
		return layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Puts this host on the shared app object so other code can reach it. A newer instance
		// replaces the reference.
		app.financeTabHost = this;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Logger.logDebug(TAG, "onResume");
		
		// Only the page for the current functionId is touched. The null checks cover ids whose
		// view was never built. Ids with no case here, such as 103, 108 or 3002, send their
		// requests only when built.
		switch (this.functionId)
		{
		case 104:
			if (shBuyOrder2!=null)
				shBuyOrder2.resetForm();
			break;
		case 105:
			if (shSellOrder2!=null)
				shSellOrder2.resetForm();
			break;
		case 107:
		{
			if (keepStockHkLayout!=null)
				keepStockHkLayout.sendRequest(1);
		}
			break;
		case 3000:
		{
			if (buyOrder!=null)
				buyOrder.clearFieldsKeepCode();
		}
			break;
		case 3001:
		{
			if (sellOrder!=null)
				sellOrder.clearFieldsKeepCode();
		}
			break;
		case 3007:
		{
			if (usBuyOrder!=null)
				usBuyOrder.clearInputsKeepType();
		}
			break;
		case 3008:
		{
			if (usSellOrder!=null)
				usSellOrder.clearInputsKeepType();
		}
			break;
		case 100:
		{
			if (keepLayout!=null)
				keepLayout.refreshData();
		}
			break;
		case 101:
		{
			if (shBuyOrder1!=null)
				shBuyOrder1.resetForm();
		}
			break;
		case 102:
		{
			if (shSellOrder1!=null)
				shSellOrder1.resetForm();
		}
			break;
		default:
			break;
		}
	}
	
	public void showContractDialog(String stockCode,String contractNo,String protocol)
	{
		// Example: if parsing yields two items labelled A and B, the message is the header, then
		// the lines "1. A" and "2. B", each tab-indented, then the closing question. A null or
		// empty result shows no dialog and only logs an error.
		ArrayList<RecordParser.ParsedItem> list = RecordParser.parseRecords(protocol);
		if(list!=null && list.size()>0)
		{
			String protocolItems = new String();

			
			protocolItems +="尊敬的客户：\r\n\t请您在正式签署合同前，按照系统给定的先后顺序和提示仔细阅读如下条目对应的内容，全部同意接受后方可提交合同签署请求：\r\n";
			for(int i=0;i<list.size();i++)
			{
				RecordParser.ParsedItem pItem = list.get(i);
				protocolItems +="\t"+(i+1)+". "+pItem.label+"\r\n";
			}
				
			protocolItems +="\r\n请您确定是否要继续操作？";
			
			
			// The dialog is cancelable, so closing it with back runs neither listener. Confirm
			// opens the contract screen with the raw protocol, and cancel does nothing.
			AlertDialog.Builder subDialog = new android.app.AlertDialog.Builder(context)
			.setTitle("提示").setMessage(protocolItems)
			.setCancelable(true);
			subDialog.setPositiveButton("确定", new ContractConfirmListener(this,stockCode,contractNo,protocol))
					.setNegativeButton("取消",new CancelClickListener(this));
			subDialog.create().show();
		}
		else
		 {
		 	Logger.logError(TAG, "startContract--->list==null");
		 }
	}

}
