package obnonia.qlmobile.trade.ui.sh;

import android.graphics.Color;
import android.view.View;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class StockBoardClickListener implements View.OnClickListener
{
	final SH_TradeBuySell_StockBoard	owner;

	StockBoardClickListener(SH_TradeBuySell_StockBoard _owner) {
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing while QLMobile.isShMarket is set.
		if (QLMobile.isShMarket)
			return;
		// 恢复上一次选中行的背景
		if (owner.lastView != null && owner.selectedView != null)
		{
			if (owner.selectedFlag == true)
				owner.selectedView.setBackgroundColor(Color.rgb(204, 204, 204));						
			else
				owner.selectedView.setBackgroundColor(0);
		}
		
		owner.selectedView = v;

		owner.selectedView.setBackgroundResource(R.color.trade_stockboard_hl);

		// Only sell5, sell3, sell1, buy2, buy4 and the last price row set the flag, so these rows
		// are restored grey and the others are cleared.
		owner.selectedFlag = false;
		
		String priceText = new String();
		if (v == owner.sell5Row) {
			owner.selectedFlag = true;
			priceText = owner.sell5Text.getText().toString();
		} else if (v == owner.sell4Row) {
			priceText = owner.sell4Text.getText().toString();
		} else if (v == owner.sell3Row) {
			owner.selectedFlag = true;
			priceText = owner.sell3Text.getText().toString();
		} else if (v == owner.sell2Row) {
			priceText = owner.sell2Text.getText().toString();
		} else if (v == owner.sell1Row) {
			owner.selectedFlag = true;
			priceText = owner.sell1Text.getText().toString();
		} else if (v == owner.buy1Row) {
			priceText = owner.buy1Text.getText().toString();
		} else if (v == owner.buy2Row) {
			owner.selectedFlag = true;
			priceText = owner.buy2Text.getText().toString();
		} else if (v == owner.buy3Row) {
			priceText = owner.buy3Text.getText().toString();
		} else if (v == owner.buy4Row) {
			owner.selectedFlag = true;
			priceText = owner.buy4Text.getText().toString();
		} else if (v == owner.buy5Row) {
			priceText = owner.buy5Text.getText().toString();
		} else if (v == owner.lastPriceRow) {
			owner.selectedFlag = true;
			priceText = owner.lastPriceText.getText().toString();
		} else if (v == owner.openRow) {
			priceText = owner.openText.getText().toString();
		} else {
			// A view that matches no row still yields "0.00", which passes the check below and is
			// sent.
			priceText = "0.00";
		}

		owner.resetSelection();
		
		Logger.logDebug("SH_StockBoard", "view=" + v.toString() + ", price=" + priceText);
		// Empty text and the "---" placeholder are never sent as a price.
		if (priceText != null && priceText.length() > 0 && priceText.compareToIgnoreCase("---") != 0)
			owner.orderSender.sendPrice(priceText);
	}
}
