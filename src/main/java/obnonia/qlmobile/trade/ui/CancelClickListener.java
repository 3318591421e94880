/*
 * Negative-button handler for the confirmation dialog built by RiskAgreementClickListener; it runs
 * no code of its own, so nothing is sent.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final RiskAgreementClickListener owner;

    CancelClickListener(final RiskAgreementClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
