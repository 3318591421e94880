/*
 * Positive-button handler for the dialog that reports a sent order; pressing it closes the dialog,
 * and the handler adds no action.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{
    DialogOkListener(OrderPlaceLayout orderPlaceLayout)
    {
    	this.layout = orderPlaceLayout;
    }

    final OrderPlaceLayout layout;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
