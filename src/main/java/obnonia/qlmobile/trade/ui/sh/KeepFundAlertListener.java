/*
 * Dialog button listener that responds to any button press by asking the SH_TradeKeep_Fund
 * screen's app main tab host to change to the login view.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class KeepFundAlertListener implements DialogInterface.OnClickListener {
    final SH_TradeKeep_Fund fund;

    KeepFundAlertListener(SH_TradeKeep_Fund fund) {
        this.fund = fund;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fund.app.mainTabHost.changeToLoginView();
    }
}
