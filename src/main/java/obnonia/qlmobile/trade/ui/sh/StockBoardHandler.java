/*
 * Handler for the stock board. Message 200 goes to onMessageReceived. Message 201 shows msg.obj,
 * which must be a String, as an alert and resets the prices unless the text is empty. Message 211
 * sets the highlighted row back to grey when arg1 is 1 and clears it otherwise.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.ui.DialogUtil;

class StockBoardHandler extends Handler
{
	final SH_TradeBuySell_StockBoard	owner;
	
	StockBoardHandler(SH_TradeBuySell_StockBoard _owner) {
		owner = _owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			owner.onMessageReceived(msg);
			break;
		case 201:
		{
			String text = (String) msg.obj;
			if (text.length() > 0) {
				DialogUtil.showAlert(owner.context, "提示", text);
				owner.resetPrices();
			}
			break;
		}
		case 211:
			if (owner.spareView != null) {
				if (msg.arg1 == 1)
					owner.spareView.setBackgroundColor(Color.rgb(204, 204, 204));
				else
					owner.spareView.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		}
		super.handleMessage(msg);
	}

}
