/*
 * Opens one of six transfer screens from the menu of SH_TradeTransferActivity. The clicked view is
 * compared with menuButton1 to menuButton6, and the activity class for the matching button is
 * started with the transfer activity as context.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.view.View;

class ShTransferMenuClickListener implements View.OnClickListener
{
	final SH_TradeTransferActivity transfer;

	ShTransferMenuClickListener(final SH_TradeTransferActivity sh_TradeTransferActivity) {
		super();
		this.transfer = sh_TradeTransferActivity;
	}

	public void onClick(View v) {
		// tradeNotRequestFlag on the shared app object is cleared before a screen starts,
		// whichever button was clicked.
		this.transfer.app.tradeNotRequestFlag = false;
		Intent intent = null;
		if (v == this.transfer.menuButton1)
			intent = new Intent(transfer, SH_TradeTransfer_BanktoStock.class);
		else if (v == this.transfer.menuButton2)
			intent = new Intent(transfer, SH_TradeTransfer_StocktoBank.class);
		else if (v == this.transfer.menuButton3)
			intent = new Intent(transfer, SH_TradeTransfer_QueryBank.class);
		else if (v == this.transfer.menuButton4)
			intent = new Intent(transfer, SH_TradeTransfer_QueryTransfer.class);
		else if (v == this.transfer.menuButton5)
			intent = new Intent(transfer, SH_TradeTransfer_SFCG_Transfer.class);
		else if (v == this.transfer.menuButton6)
			intent = new Intent(transfer, SH_TradeTransfer_SFCG_QueryDetail.class);
		this.transfer.startActivity(intent);
	}
}
