/*
 * Watches an order form field. Input is cut to three decimals, then the price-step label is set,
 * and for trade type 1 autoRequestMoney is called with the entered code.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AmountTextWatcher
  implements TextWatcher
{
  final US_TradeBuySell_SendOrder_Base sendOrder;

  AmountTextWatcher(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base)
  {
    this.sendOrder = ustradebuysell_sendorder_base;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    String text = editable.toString();
    int i = text.indexOf(".");
    // keep at most three decimal places
    if ((i > 0) && (text.length() - i - 1 > 3))
    {
      // Deleting the fourth decimal, as "1.2345" to "1.234", changes the Editable and fires this
      // watcher again, and that second call does the remaining work. A leading "." at index 0 is
      // not trimmed.
      editable.delete(i + 4, i + 5);
      return;
    }
    String current = editable.toString();
    if (current.length() > 0)
    {
      // Text containing a minus sign shows 0 as the step, and also 0 in the usable field for trade
      // type 1.
      if (current.contains("-"))
      {
        this.sendOrder.priceDiffText.setText("0");
        if (this.sendOrder.tradeType == 1)
          this.sendOrder.usableNumText.setText("0");
      }
      else
      {
        this.sendOrder.priceDiffText.setText(String.valueOf(this.sendOrder.minPriceStep));
      }
      String stock_Code = this.sendOrder.codeEdit.getText().toString().trim();
      if (!TextUtils.isEmpty(stock_Code))
        if (this.sendOrder.tradeType == 1)
          this.sendOrder.autoRequestMoney(stock_Code);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }
}
