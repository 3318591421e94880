/*
 * Lowers the order amount by one lot. Empty text is left unchanged, and a negative value is reset
 * to 0.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class SendOrderDecreaseClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderDecreaseClickListener(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        String str = owner.amountEdit.getText().toString();
        if (str.length() > 0) {
            int i;
            // Text such as 150.7 fails integer parsing and is truncated through Double to 150.
            try {
                i = Integer.parseInt(str);
            } catch (Exception e) {
                i = (int)Double.parseDouble(str);
            }
            if (i < 0) {
                owner.amountEdit.setText("0");
                return;
            }
            // Example: with lotSize 100, 250 becomes 150, and 80 would go to -20, which is clamped
            // to 0.
            int j = i - owner.lotSize;
            if (j < 0)
                j = 0;
            owner.amountEdit.setText(String.valueOf(j));
        }
    }

}
