/*
 * Steps the quantity in the page's tradeAmountEdit field up by the page's lotSize when the
 * increase control is clicked. An empty field is left unchanged. No upper bound is applied here;
 * amountMaxView is only parsed, and nothing is compared against it.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class IncreaseClickListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK zjhkPage;

    IncreaseClickListener(RR_TradeBuySell_ZJHK driver) {
        this.zjhkPage = driver;
    }

    @Override
    public void onClick(View v) {
        String readTradeStock = zjhkPage.tradeAmountEdit.getText().toString();
        int currentQuantity;
        int newQuantity;
        if (readTradeStock.length() > 0)
        {
            // The maximum is parsed as well, so a non-integer value there switches to the decimal path
            try
            {
                currentQuantity = Integer.parseInt(readTradeStock);
                Integer.parseInt(this.zjhkPage.amountMaxView.getText().toString());
            }
            catch (Exception e)
            {
                currentQuantity = (int) Double.parseDouble(readTradeStock);
            }
            // A decimal such as "1.5" truncates to 1, so with lotSize 100 the field becomes 101.
            // There is no cap at zero or at any maximum.
            newQuantity = currentQuantity + zjhkPage.lotSize;
            zjhkPage.tradeAmountEdit.setText(String.valueOf(newQuantity));
        }
    }
}
