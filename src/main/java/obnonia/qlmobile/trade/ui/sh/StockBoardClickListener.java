/*
 * Handles taps on the stock board's price rows. Each tap restores the previously highlighted row,
 * highlights the tapped one, starts the owner's timer and copies that row's price into the
 * buy/sell form. owner.initialized is reused as a flag for whether the highlighted row rests on a
 * grey background. RefreshTimerTask reads it to send message 211, and StockBoardHandler then sets
 * the row back to grey or transparent.
 */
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
		if (QLMobile.isShMarket)
			return;
		// 恢复上一次选中行的背景
		if (owner.spareView != null)
		{
			// The flag still describes the old spareView here, because it is only recomputed
			// below.
			if (owner.initialized == true)
				owner.spareView.setBackgroundColor(Color.rgb(204, 204, 204));						
			else
				owner.spareView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		owner.spareView = v;

		owner.spareView.setBackgroundResource(R.color.trade_stockboard_hl);

		// Only sell5, sell3, sell1, buy2, buy4 and the upper-limit row set the flag, so these rows
		// are restored grey and the others are cleared.
		owner.initialized = false;
		
		String priceText = new String();
		if (v == owner.sellLayout5) {
			owner.initialized = true;
			priceText = owner.sellPrice5.getText().toString();
		} else if (v == owner.sellLayout4) {
			priceText = owner.sellPrice4.getText().toString();
		} else if (v == owner.sellLayout3) {
			owner.initialized = true;
			priceText = owner.sellPrice3.getText().toString();
		} else if (v == owner.sellLayout2) {
			priceText = owner.sellPrice2.getText().toString();
		} else if (v == owner.sellLayout1) {
			owner.initialized = true;
			priceText = owner.sellPrice1.getText().toString();
		} else if (v == owner.buyLayout1) {
			priceText = owner.buyPrice1.getText().toString();
		} else if (v == owner.buyLayout2) {
			owner.initialized = true;
			priceText = owner.buyPrice2.getText().toString();
		} else if (v == owner.buyLayout3) {
			priceText = owner.buyPrice3.getText().toString();
		} else if (v == owner.buyLayout4) {
			owner.initialized = true;
			priceText = owner.buyPrice4.getText().toString();
		} else if (v == owner.buyLayout5) {
			priceText = owner.buyPrice5.getText().toString();
		} else if (v == owner.stopUpLayout) {
			owner.initialized = true;
			priceText = owner.stopUpNum.getText().toString();
		} else if (v == owner.stopDownLayout) {
			priceText = owner.stopDownNum.getText().toString();
		} else {
			// A view that matches none of the rows gives "0.00", which passes the check below and
			// is filled into the form.
			priceText = "0.00";
		}

		owner.startTimer();
		
		Logger.logDebug("SH_StockBoard", "view=" + v.toString() + ", price=" + priceText);
		// Empty text and the text "---" are not filled into the form.
		if (priceText != null && priceText.length() > 0 && priceText.compareToIgnoreCase("---") != 0)
			owner.buySellView.fillPrice(priceText);
	}
}
