/*
 * Lowers the entrust count in the trade amount field by tradeUnit and writes it back as a whole
 * number. Empty text leaves the field unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class UsSendOrderQuantityMinusClickListener implements View.OnClickListener {

    final US_TradeBuySell_SendOrder_Base sendOrder;

    UsSendOrderQuantityMinusClickListener(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base) {

        sendOrder = ustradebuysell_sendorder_base;
    }

    @Override
    public void onClick(View view) {
        long entrustCount = 0L;
        String countText = sendOrder.tradeAmountEdit.getText().toString();

        if (countText.length() > 0) {
            entrustCount = Long.parseLong(countText);
            // A negative count already in the field is reset to 0 without subtracting.
            if (entrustCount < 0L) {
                sendOrder.tradeAmountEdit.setText("0");
                return;
            }
            // The result is clamped at 0. With tradeUnit 100, 300 becomes 200 and 50 becomes 0.
            entrustCount -= sendOrder.tradeUnit;
            if (entrustCount < 0L) {
                entrustCount = 0L;
            }
            sendOrder.tradeAmountEdit.setText(String.valueOf(entrustCount));
        }
    }
}
