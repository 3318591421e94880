/*
 * Negative-button listener for the transfer confirmation dialog; its click does nothing, so
 * cancelling sends no request.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final TransferConfirmListener owner;
	
	CancelClickListener(TransferConfirmListener _owner) {
		owner = _owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing
	}	
}
