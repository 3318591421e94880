/*
 * Dialog button listener that responds to any button press by asking the SH_TradeBuySell_Base
 * screen's app main tab host to change to the login view.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellBaseDialogListener implements DialogInterface.OnClickListener {
    final SH_TradeBuySell_Base base;

    BuySellBaseDialogListener(SH_TradeBuySell_Base base) {
        this.base = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored, so every button this listener is set on has
        // the same effect.
        base.app.mainTabHost.changeToLoginView();
    }
}
