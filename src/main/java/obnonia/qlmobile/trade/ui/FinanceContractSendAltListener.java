/*
 * Dialog-button handler that posts message code 212 to the activity's handler3, with both integer
 * arguments 0 and an Integer 0 as the payload.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class FinanceContractSendAltListener implements DialogInterface.OnClickListener {
    final TradeFinanceContractActivity owner;

    FinanceContractSendAltListener(final TradeFinanceContractActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Without handler3 the click does nothing; obtainMessage binds the message to handler3 as
        // its target.
        if (this.owner.handler3 != null) {
            final Message message = this.owner.handler3.obtainMessage(212, 0, 0, (Object) 0);
            this.owner.handler3.sendMessage(message);
        }
    }
}
