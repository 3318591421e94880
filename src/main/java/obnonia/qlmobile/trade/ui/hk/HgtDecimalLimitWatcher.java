/*
 * After each edit, cuts the text to at most three digits after the decimal point. It then sets the
 * send-order screen's priceDiffText and, for a non-negative value, starts the automatic max-number
 * query.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

class HgtDecimalLimitWatcher implements TextWatcher {
    HgtDecimalLimitWatcher(HGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    private final HGT_TradeBuySell_SendOrder_Base base;

    @Override
    public void afterTextChanged(Editable s) {
        // delete more than 3 fractional characters
        String str = s.toString();
        int oldBeginStringIndex = str.indexOf(".");
        // Example: for "1.2345" the dot is at index 1 and four characters follow it, so index 5 is
        // deleted, giving "1.234". The edit calls this watcher again, and the early return leaves
        // the remaining work to that call. Text that begins with a dot is never cut.
        if (oldBeginStringIndex > 0
                && str.length() - oldBeginStringIndex - 1 > 3) {
            s.delete(oldBeginStringIndex + 3 + 1, oldBeginStringIndex + 4 + 1);
            return;
        }

        String amount = s.toString();
        // An empty field leaves priceDiffText unchanged. Text containing "-" sets it to "0" and
        // skips the query.
        if (amount.length() > 0) {
            if (amount.contains("-")) {
                base.priceDiffText.setText("0");
            } else {
                base.priceDiffText.setText("0.01");
                this.base.startAutoQueryMaxNum();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
