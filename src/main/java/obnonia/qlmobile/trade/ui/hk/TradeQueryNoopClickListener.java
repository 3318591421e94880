/*
 * Dialog button handler with an empty onClick, used where a button needs a listener but no action
 * of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeQueryNoopClickListener implements DialogInterface.OnClickListener {

    TradeQueryNoopClickListener(TradeQueryActivity parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
    }

    final TradeQueryActivity owner;
}
