/*
 * Adds one lot to the quantity in the amount field on each click and writes the sum back as a
 * whole number. An empty field is left untouched.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

/**
 * Handle Click events on amount buttons
 */
class AmountIncrementClickListener implements View.OnClickListener {

    final RR_TradeBuySell_ZJHQ owner;

    AmountIncrementClickListener(final RR_TradeBuySell_ZJHQ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        String strAmount = owner.amountEdit.getText().toString();
        if (strAmount.length() > 0) {
            int  data = 0;

            // the maximum amount is only parsed here, not applied
            try {
                data = Integer.parseInt(strAmount);
                Integer.parseInt(owner.amountMaxLabel.getText().toString());
            } catch (Exception ex) {
                // Reached when either text is not a plain integer. "250.7" becomes 250 here; if
                // only the maximum fails to parse, the same amount is parsed again.
                data = (int)Double.parseDouble(strAmount);
            }

            // With lotSize 100, 250 becomes 350.
            data += owner.lotSize;

            owner.amountEdit.setText(String.valueOf(data));
        }
    }
}
