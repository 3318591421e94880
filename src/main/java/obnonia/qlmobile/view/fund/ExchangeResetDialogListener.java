/*
 * Dialog button handler that dismisses the dialog and then clears the exchange form's inputs
 * through ExchangeLayout.clearInputs, whatever button was pressed.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class ExchangeResetDialogListener implements DialogInterface.OnClickListener {
    final ExchangeLayout exchangeLayout;

    ExchangeResetDialogListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.exchangeLayout.clearInputs();
    }
}
