/*
 * Dialog button listener that marks the owner's entrust info as no longer shown and hides its
 * progress; no request is sent.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SendOrderCancelClickListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    SendOrderCancelClickListener(HGT_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.entrustInfoShown = false;
        owner.hideProgress();
    }
}
