/*
 * Dialog button handler that only dismisses the dialog. The held ExchangeLayout is never used, so
 * no form state changes.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class ExchangeDialogDismissListener implements DialogInterface.OnClickListener {
    final ExchangeLayout exchangeLayout;

    ExchangeDialogDismissListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
