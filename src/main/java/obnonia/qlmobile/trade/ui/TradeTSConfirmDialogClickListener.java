package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSConfirmDialogClickListener implements DialogInterface.OnClickListener
{
	final TradeTSCommitClickListener gc;

	TradeTSConfirmDialogClickListener(TradeTSCommitClickListener gc)
	{
		this.gc = gc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Reaches the activity through the commit listener that built this dialog.
		gc.gc.sendRequest(1);
	}
}
