/*
 * Lowers the amount in amountEdit by one lotSize when its button is tapped, and never goes below
 * zero.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class PriceAdjustClickListener implements View.OnClickListener {
    final RR_TradeBuySell_DBPHZ buySell;

    PriceAdjustClickListener(RR_TradeBuySell_DBPHZ buySell) {
        this.buySell = buySell;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        String text = this.buySell.amountEdit.getText().toString();
        // An empty field is left unchanged.
        if (text.length() > 0) {
            int parseInt;
            try {
                parseInt = Integer.parseInt(text);
            } catch (Exception e) {
                // Decimal text such as 300.5 is truncated to 300 before subtracting.
                parseInt = (int) Double.parseDouble(text);
            }
            if (parseInt < 0) {
                this.buySell.amountEdit.setText("0");
                return;
            }
            // Example with lotSize 100: text 250 becomes 150, and text 50 is clamped to 0.
            i = parseInt - this.buySell.lotSize;
            if (i < 0) {
                i = 0;
            }
            this.buySell.amountEdit.setText(String.valueOf(i));
        }
    }
}
