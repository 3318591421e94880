/*
 * Click listener that clears the send-order inputs while keeping the type. It then loads default
 * info, but only when the screen was opened from neither modify-order nor keep-stock.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class UsSendOrderClick implements View.OnClickListener {
    UsSendOrderClick(US_TradeBuySell_SendOrder_Base us_tradeBuySell_sendOrder_base) {
        this.base = us_tradeBuySell_sendOrder_base;
    }

    private final US_TradeBuySell_SendOrder_Base base;

    @Override
    public void onClick(View v) {
        this.base.clearInputsKeepType();
        if (!this.base.fromModifyOrder && !this.base.fromKeepStock) {
            this.base.loadDefaultInfo();
        }
    }
}
