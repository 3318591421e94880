/*
 * Positive-button handler for the exchange confirmation. It dismisses the dialog first, then logs
 * and sends the transfer with the app's account data plus the getZHDM and getZHFE values.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class ExchangeConfirmListener implements DialogInterface.OnClickListener {
    final ExchangeLayout exchangeLayout;

    ExchangeConfirmListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String confirmMessage;
        dialog.dismiss();
        // Only a six-character code is sent. A code such as "12345" leaves the dialog closed and
        // sends no request.
        if (this.exchangeLayout.getCode().length() == 6) {
            Logger.logInfo("基金代码zqdm=====" + this.exchangeLayout.getCode());
            confirmMessage = this.exchangeLayout.getZHDM();
            Logger.logInfo("转还代码zhdm=====" + confirmMessage);
            String fundCode = this.exchangeLayout.getZHFE();
            Logger.logInfo("转换zqdm=====" + fundCode);
            this.exchangeLayout.sendTransfer(this.exchangeLayout.app.accountData, confirmMessage, fundCode);
        }
    }
}
