package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class UsSendOrderConfirmClickListener implements View.OnClickListener {

    final US_TradeBuySell_SendOrder_Base sendOrder;

    UsSendOrderConfirmClickListener(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base) {

        sendOrder = ustradebuysell_sendorder_base;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens until the input passes checkInput.
        if (!sendOrder.checkInput()) {
            return;
        }
        // Tax is queried first only when usShowTotalFee and needQueryTax are set. Otherwise
        // the confirmation dialog opens directly.
        if (sendOrder.marketInfo.usShowTotalFee && sendOrder.needQueryTax) {
            sendOrder.sendAutoRequest();
        } else {
            sendOrder.popupEntrustInfoDlg();
        }
    }
}
