/*
 * Dialog button listener whose click does nothing, so the button only lets the dialog close.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class EmptyDialogClickListenerAlt implements DialogInterface.OnClickListener {
    final SgtTradeBuySellMessageHandler owner;
    EmptyDialogClickListenerAlt(final SgtTradeBuySellMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
