/*
 * Limits the price field to priceDotLen decimal digits. When too many are typed, one character
 * just past the allowed digits is removed and the method returns. Editing the Editable re-fires
 * afterTextChanged, and that later pass runs startAutoQuery.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class SendOrderPriceDotTextWatcher implements TextWatcher {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderPriceDotTextWatcher(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable editable) {
        String str = editable.toString();

        int posDot = str.indexOf(".");
        // Only a dot after the first character is checked, so text starting with a dot skips the
        // limit.
        if (posDot > 0) {
            Logger.logDebug("dot", "afterTextChanged:posDot=" + posDot + ", m_price_dotLen = " + owner.priceDotLen);
            if (str.length() - posDot - 1 > owner.priceDotLen) {
                Logger.logDebug("dot", "afterTextChanged:delete");
                // Example: with priceDotLen 2, "1.234" has its dot at 1 and 3 decimals, so index 4
                // is deleted, leaving "1.23".
                editable.delete(posDot + owner.priceDotLen + 1, posDot + owner.priceDotLen + 2);
                return;
            }
        }
        owner.startAutoQuery();
        Logger.logDebug("price", "[TextWatcher][afterTextChanged]" + editable);
    }

    public void beforeTextChanged(CharSequence sequence,int i, int j, int k) {}

    public void onTextChanged(CharSequence sequence, int i, int j, int k) {}

}
