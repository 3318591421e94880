/*
 * Clears the chart's stored signal dialog when the sell alert is confirmed, so the next touch
 * builds a new dialog.
 */
package obnonia.qlmobile.view;

import android.content.DialogInterface;

class SellSignalDismissListener implements DialogInterface.OnClickListener 
{
	final SellSignalTouchListener owner;
	SellSignalDismissListener(SellSignalTouchListener owner)
	{
	    this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.chart.alertDialog   = null;
    }
}
