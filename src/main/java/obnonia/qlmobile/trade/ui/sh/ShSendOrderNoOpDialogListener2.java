package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Does nothing on click; the dialog just closes.
 */
class ShSendOrderNoOpDialogListener2 implements DialogInterface.OnClickListener
{
	final SH_TradeBuySell_SendOrder_Base sendOrder;

	ShSendOrderNoOpDialogListener2(final SH_TradeBuySell_SendOrder_Base sendOrder) {
		super();
		this.sendOrder = sendOrder;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
