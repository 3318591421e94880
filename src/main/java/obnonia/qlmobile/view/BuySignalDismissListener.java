/*
 * Clears the chart's stored signal dialog when its confirm button is pressed, so the next touch on
 * the buy signal builds a fresh dialog.
 */
package obnonia.qlmobile.view;

import android.content.DialogInterface;

class BuySignalDismissListener implements DialogInterface.OnClickListener 
{
	final BuySignalTouchListener owner;
	BuySignalDismissListener(BuySignalTouchListener owner)
	{
	    this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.chart.alertDialog  = null;
    }
}
