/*
 * Handles the cancel button of the contract prompt; onClick does nothing, so the dialog just
 * closes.
 */
package obnonia.qlmobile.trade.finance;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
	{
		final TradeTabHost_Finance host;
		CancelClickListener(TradeTabHost_Finance host)
		{
			this.host = host;
		}
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			
		}
	}
