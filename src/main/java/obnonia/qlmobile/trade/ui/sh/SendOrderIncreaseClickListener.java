package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class SendOrderIncreaseClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderIncreaseClickListener(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    /**
     * Empty amount text is left unchanged.
     */
    public void onClick(View view) {
        String str = owner.amountEdit.getText().toString();
        if (str.length() > 0) {
            int i;
            try {
                i = Integer.parseInt(str);
                Integer.parseInt(owner.maxAmountText.getText().toString());
            } catch (Exception e) {
                // Decimal text such as "250.7" is truncated to 250 before the lot is added.
                i = (int)Double.parseDouble(str);
                Double.parseDouble(owner.maxAmountText.getText().toString());
            }
            // With lot 100, 200 becomes 300.
            i += owner.lotSize;
            owner.amountEdit.setText(String.valueOf(i));
        }
    }
}
