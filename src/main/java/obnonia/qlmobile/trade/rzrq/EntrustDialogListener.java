/*
 * Positive-button handler for the dialog TradeResultHandler shows after a code-132 result.
 * Clicking adds nothing to the dialog's default closing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class EntrustDialogListener implements DialogInterface.OnClickListener
{
    final TradeResultHandler owner;

    EntrustDialogListener(final TradeResultHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
