/*
 * Positive-button listener for the transfer confirmation dialog; a click calls setMark(1) on the
 * screen held by the owning TransferConfirmListener.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final TransferConfirmListener	owner;
	
	ConfirmClickListener(TransferConfirmListener _owner) {
		owner = _owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.base.setMark(1);
	}
}
