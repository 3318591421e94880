/*
 * Steps the quantity in the page's tradeAmountEdit field down by the page's lotSize when the
 * decrease control is clicked, flooring at zero. An empty field is left unchanged. A negative
 * value is reset to "0" and not decremented.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class DecreaseClickListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK zjhkPage;

    DecreaseClickListener(RR_TradeBuySell_ZJHK driver) {
        this.zjhkPage = driver;
    }

    @Override
    public void onClick(View v) {
        String readTradeStock = zjhkPage.tradeAmountEdit.getText().toString();
        int currentQuantity;
        int newQuantity;
        if (readTradeStock.length() > 0)
        {
            try
            {
                currentQuantity = Integer.parseInt(readTradeStock);
            }
            catch (Exception e)
            {
                // Decimal text is truncated toward zero, so "250.7" becomes 250. With lotSize 100
                // that gives 150. Text neither parse accepts throws out of onClick.
                currentQuantity = (int) Double
                        .parseDouble(readTradeStock);
            }

            if (currentQuantity < 0)
            {
                zjhkPage.tradeAmountEdit.setText("0");
            }
            else
            {
                newQuantity = currentQuantity - zjhkPage.lotSize;
                // Clamping keeps the field non-negative: 50 minus a lot of 100 gives -50, which is
                // written as 0.
                if (newQuantity < 0) newQuantity = 0;
                zjhkPage.tradeAmountEdit.setText(String
                        .valueOf(newQuantity));
            }
        }
    }
}
