/*
 * Dialog-button handler that posts message code 212, arguments 0 and 0 and an Integer 0 payload,
 * to TradeFinanceContractActivity's handler3.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class FinanceContractSendListener implements DialogInterface.OnClickListener {
    final TradeFinanceContractActivity owner;

    FinanceContractSendListener(final TradeFinanceContractActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // A null handler3 makes the click a no-op; otherwise obtainMessage sets handler3 as the
        // message's target.
        if (this.owner.handler3 != null) {
            final Message message = this.owner.handler3.obtainMessage(212, 0, 0, (Object) 0);
            this.owner.handler3.sendMessage(message);
        }
    }
}
