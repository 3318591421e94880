/*
 * On click, shows the IPO stock name from nameEdit in a short toast. An empty name shows nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.Toast;

class ToastClickListener implements android.view.View.OnClickListener {

	ToastClickListener(TradeIPO_Buy buy) {
		super();
		this.buy = buy;
	}

	final TradeIPO_Buy buy;

	@Override
	public void onClick(View v) {
		String stockName = buy.nameEdit.getText().toString();
		if (stockName != null && stockName.length() > 0) {
			Toast.makeText(buy.context, stockName, Toast.LENGTH_SHORT).show();
		}

	}
	

}
