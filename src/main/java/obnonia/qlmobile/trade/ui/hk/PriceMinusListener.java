/*
 * Subtracts the owner's marketPrice from the typed price and shows the result with two decimals,
 * never below 0.00. The field is left alone when the text is empty or marketPrice is under 0.01.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class PriceMinusListener
  implements View.OnClickListener
{
  final SGT_TradeBuySell_SendOrder_Base sendOrder;

  PriceMinusListener(SGT_TradeBuySell_SendOrder_Base sgt_tradebuysell_sendorder_base)
  {
    this.sendOrder = sgt_tradebuysell_sendorder_base;
  }

  @Override
  public void onClick(View view)
  {
    String str = this.sendOrder.priceEdit.getText().toString();
    if ((str.length() > 0) && (this.sendOrder.marketPrice >= 0.01D))
    {
      double result = 0.0D;
      double price;
      try
      {
        price = Double.parseDouble(str);
      }
      catch (NumberFormatException e)
      {
        Logger.logError("SGT_TradeBuySell_SendOrder_Base", "857");
        price = 0.0D;
      }
      double diff = price - this.sendOrder.marketPrice;
      // A negative difference leaves result at 0. Example: "0.03" minus 0.05 shows "0.00".
      // Unparseable text counts as 0 and also ends at "0.00".
      if (!(diff < 0.0D))
        result = diff;
      DecimalFormat format = new DecimalFormat("0.00");
      String text = format.format(result);
      this.sendOrder.priceEdit.setText(text);
    }
  }
}
