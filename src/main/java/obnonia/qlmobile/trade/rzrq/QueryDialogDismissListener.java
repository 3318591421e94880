/*
 * Dialog button handler for the query screen with the same effect as the confirm handler: it
 * switches the main tab host to the login view.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class QueryDialogDismissListener implements DialogInterface.OnClickListener {

	final RR_TradeQueryActivity owner;
	QueryDialogDismissListener(final RR_TradeQueryActivity owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		owner.app.mainTabHost.changeToLoginView();
		
	}
	
}
