/*
 * Click handler that clears the order form with resetForm. It then refills defaults with
 * initDefaults only when owner.fromKeepStock is false.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class SendOrderClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderClickListener(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.resetForm();
        if (!owner.fromKeepStock)
            owner.initDefaults();
    }
}
