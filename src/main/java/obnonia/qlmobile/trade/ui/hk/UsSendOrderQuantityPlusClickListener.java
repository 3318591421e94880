/*
 * Raises the entrust count in the trade amount field by tradeUnit. For tradeType 2 the count is
 * capped at the available number shown in usableNumText.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.TextUtils;
import android.view.View;

class UsSendOrderQuantityPlusClickListener implements View.OnClickListener {

    final US_TradeBuySell_SendOrder_Base sendOrder;

    UsSendOrderQuantityPlusClickListener(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base) {

        sendOrder = ustradebuysell_sendorder_base;
    }

    @Override
    public void onClick(View view) {
        long entrustCount = 0L;
        String countText = sendOrder.tradeAmountEdit.getText().toString();

        // Empty text leaves the field unchanged. Each press adds tradeUnit.
        if (countText.length() > 0) {
            entrustCount = Long.parseLong(countText);
            entrustCount += sendOrder.tradeUnit;
            // With tradeType 2 and a non-empty available text, the count is capped. For example,
            // count 900, unit 100 and available 950 gives 950 rather than 1000. An empty available
            // text leaves the count uncapped.
            if (sendOrder.tradeType == 2) {
                String available = sendOrder.usableNumText.getText().toString();
                if (!TextUtils.isEmpty(available) && available.length() > 0 ) {
                    long availableCount = Long.parseLong(available);
                    if (entrustCount >= availableCount) {
                        entrustCount = availableCount;
                    }
                }
            }
            sendOrder.tradeAmountEdit.setText(String.valueOf(entrustCount));
        }
    }
}
