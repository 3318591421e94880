/*
 * Dialog button handler that clears the quote records of the layout's app, whichever button was
 * pressed on the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepStockHkCloseListener implements android.content.DialogInterface.OnClickListener {

	final Layout_Trade_Keep_Stock_HK layout;

	KeepStockHkCloseListener(Layout_Trade_Keep_Stock_HK layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		layout.app.getQuoteRecords().clear();
	}

}
