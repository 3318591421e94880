/*
 * Submit button: the confirm dialog opens only when checkInput returns true, otherwise the click
 * stops there.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class SendOrderSubmitClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderSubmitClickListener(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (!owner.checkInput())
            return;
        owner.showConfirmDialog();
    }

}
