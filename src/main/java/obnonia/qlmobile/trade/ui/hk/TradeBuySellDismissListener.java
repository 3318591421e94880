/*
 * Runs when a trade dialog closes. If the confirm listener set passwordPrompted, it clears the
 * flag first, so a later dismissal without another confirm skips the check, and then checks the
 * password in the stored view. A failed check shows the same dialog again. A passing check clears
 * the app's passwordFirstPopup.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeBuySellDismissListener implements DialogInterface.OnDismissListener {

    final TradeBuySell_Base buySell;
    final View view;

    TradeBuySellDismissListener(TradeBuySell_Base tradebuysell_base, View view1) {

        buySell = tradebuysell_base;
        view = view1;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (buySell.passwordPrompted) {
            buySell.passwordPrompted = false;
            if (!buySell.checkPassword(view)) {
                ((Dialog) dialog).show();
                return;
            }
            Logger.logDebug("TradeBuySell_Base", "showTradeConfirmDlg-> PasswordFirstPopup = false");
            buySell.app.passwordFirstPopup = false;
        }
    }
}
