/*
 * Click handler that raises the amount field on the DBPHZ page by the page's lotSize.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class DbphzAmountIncrementListener implements View.OnClickListener {
    final RR_TradeBuySell_DBPHZ page;

    DbphzAmountIncrementListener(RR_TradeBuySell_DBPHZ rr_TradeBuySell_DBPHZ) {
        this.page = rr_TradeBuySell_DBPHZ;
    }

    @Override
    public void onClick(View v) {
        String strAmount = this.page.amountEdit.getText().toString();
        // An empty field is left untouched.
        if (strAmount.length() > 0) {
            int number;
            // the maximum is parsed but not used to cap the amount
            try {
                number = Integer.parseInt(strAmount);
                Integer.parseInt(this.page.amountMaxText.getText().toString());
            } catch (Exception e) {
                // For a decimal entry such as "150.5" with lotSize 100, the value truncates to 150
                // and becomes 250. This path also runs when the maximum text is not an integer,
                // and an integer amount then parses to the same value.
                number = (int) Double.parseDouble(strAmount);
            }
            number += this.page.lotSize;
            this.page.amountEdit.setText(String.valueOf(number));
        }
    }
}
