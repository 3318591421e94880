/*
 * Positive-button handler for the confirmation dialog built by RiskAgreementClickListener; it
 * reaches through that listener to its TradeTSActivity and calls sendRequest(0).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ConfirmCancelRiskListener implements DialogInterface.OnClickListener {
    final RiskAgreementClickListener owner;

    ConfirmCancelRiskListener(final RiskAgreementClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.owner.owner.sendRequest(0);
    }
}
