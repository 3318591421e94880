/*
 * Tab host for the fund trade functions. It builds each page from a numeric layout id between 1000
 * and 1008 and registers itself on the app as fundTabHost. Ids 1000 to 1002 create order layouts
 * in modes 0 to 2, and 1003 inflates the cancel-order list and requests its data at once. The
 * remaining ids build the bonus, exchange, customer account-opening, FXCP and holdings views. Any
 * other id returns null.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.view.fund.ExchangeLayout;
import obnonia.qlmobile.view.fund.Fund_CancelOrder;
import obnonia.qlmobile.view.fund.OrderPlaceLayout;
import obnonia.qlmobile.view.fund.SetBonusLayout;

public class TradeTabHost_Fund extends TradeTabHost_Base {
	public final static String	TAG			= TradeTabHost_Fund.class.getSimpleName();

	/**
	 * Kept so that onResume can refresh the holdings page; it is set only when id 1008 is built.
	 */
	Layout_Trade_Keep			keepLayout;

	@Override
	public View createViewFor1000s(int layoutId) {
		View dest = null;
		switch (layoutId) {
		case 1000:
			dest = new OrderPlaceLayout(context, 0);
			break;
		case 1001:
			dest = new OrderPlaceLayout(context, 1);
			// hasLoaded is consumed once: the next 1001 page built receives the code looked up in
			// paramsMap, and the flag is then cleared.
			if (hasLoaded) {
				((OrderPlaceLayout) dest).setCodeFromKeep(paramsMap.get(app.tradeDetailMap.get(8)));
				hasLoaded = false;
			}
			break;
		case 1002:
			dest = new OrderPlaceLayout(context, 2);
			break;
		case 1003:{ // 基金撤单
			View v = LayoutInflater.from(context).inflate(R.layout.fund_cancelorder, null);
			Fund_CancelOrder fund_CancelOrder = (Fund_CancelOrder) v.findViewById(R.id.Cancel_Order);
			// The list is cleared and tradeNotRequestFlag is reset before sendListRequest, so each
			// build starts from an empty list and a fresh request.
			fund_CancelOrder.clearList();
			fund_CancelOrder.loadFundConfig();
			app.tradeNotRequestFlag = false;
			fund_CancelOrder.sendListRequest();
			dest = fund_CancelOrder;
		}
			break;
		case 1004: // 分红方式设置
			dest = new SetBonusLayout(context);
			break;
		case 1005: // 基金转换
			dest = new ExchangeLayout(context);
			break;
		case 1006://客户开户
			dest = new Layout_Fund_KH(context);
			break;	
		case 1007:
			dest = new Layout_Fund_FXCP(context);
			break;	
		case 1008:
			keepLayout = new Layout_Trade_Keep(context, this);
			dest = keepLayout;
			break;
		}
		return dest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.fundTabHost = this;
	};

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logDebug(TAG, "onResume");
		// Holdings are refreshed on resume only when function 1008 is active and its layout has
		// already been built.
		if (functionId == 1008 && keepLayout != null) {
			keepLayout.refreshData();
		}
	}
}
