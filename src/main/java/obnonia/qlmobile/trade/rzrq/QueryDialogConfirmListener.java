/*
 * Dialog button handler for the query screen. Pressing it switches the main tab host to the login
 * view.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class QueryDialogConfirmListener implements DialogInterface.OnClickListener {

	final RR_TradeQueryActivity owner;
	QueryDialogConfirmListener(final RR_TradeQueryActivity owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.app.mainTabHost.changeToLoginView();
		
	}
}
