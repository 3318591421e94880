/*
 * When the confirmation dialog is accepted, sends the TS activity's request with argument 1,
 * reaching the activity through the commit listener that built this one.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSConfirmDialogClickListener implements DialogInterface.OnClickListener
{
	final TradeTSCommitClickListener commitListener;

	TradeTSConfirmDialogClickListener(TradeTSCommitClickListener commitListener)
	{
		this.commitListener = commitListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		commitListener.activity.sendRequest(1);
	}
}
