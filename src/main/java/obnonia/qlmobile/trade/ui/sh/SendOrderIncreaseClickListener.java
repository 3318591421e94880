/*
 * Raises the order amount by one lot, capped by the maximum shown in maxAmountText. Empty amount
 * text is left unchanged, and an empty maximum caps nothing.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class SendOrderIncreaseClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderIncreaseClickListener(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        String str = owner.amountEdit.getText().toString();
        if (str.length() > 0) {
            int i;
            int max;
            String maxStr = owner.maxAmountText.getText().toString();
            // If either integer parse throws, both strings are reparsed as doubles and truncated,
            // so "200.0" gives 200.
            try {
                i = Integer.parseInt(str);
                max = maxStr.length() > 0 ? Integer.parseInt(maxStr) : Integer.MAX_VALUE;
            } catch (Exception e) {
                i = (int)Double.parseDouble(str);
                max = maxStr.length() > 0 ? (int)Double.parseDouble(maxStr) : Integer.MAX_VALUE;
            }
            // With lot 100, 200 becomes 300. A maximum of 0 is not known yet and caps nothing.
            i = (int)Math.min((long)i + owner.lotSize, max > 0 ? max : Integer.MAX_VALUE);
            // The sum is taken as a long, so an amount near Integer.MAX_VALUE plus lotSize cannot
            // wrap negative before the cap applies.
            owner.amountEdit.setText(String.valueOf(i));
        }
    }
}
