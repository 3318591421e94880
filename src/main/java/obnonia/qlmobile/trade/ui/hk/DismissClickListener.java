/*
 * A dialog click listener whose onClick does nothing; the stored order is never read.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {

	final US_TradeBuySell_CancelOrder order;

	DismissClickListener(US_TradeBuySell_CancelOrder order2) {
		order = order2;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
