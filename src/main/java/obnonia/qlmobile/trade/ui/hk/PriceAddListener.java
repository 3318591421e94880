/*
 * Adds the owner's marketPrice to the typed price and shows the sum with two decimals. Nothing
 * happens when the text is empty or marketPrice is below 0.01.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class PriceAddListener
  implements View.OnClickListener
{
  final SGT_TradeBuySell_SendOrder_Base sendOrder;

  PriceAddListener(SGT_TradeBuySell_SendOrder_Base sgt_tradebuysell_sendorder_base)
  {
    this.sendOrder = sgt_tradebuysell_sendorder_base;
  }

  @Override
  public void onClick(View view)
  {
    String str = this.sendOrder.priceEdit.getText().toString();
    if ((str.length() > 0) && (this.sendOrder.marketPrice >= 0.01D))
    {
      Logger.logError("SGT_TradeBuySell_SendOrder_Base", "str=" + str);
      double price = 0.0D;
      try
      {
        // Unparseable text counts as 0, so the field becomes marketPrice itself. Example: "1.20"
        // with a marketPrice of 0.05 gives "1.25".
        price = Double.parseDouble(str);
      }
      catch (NumberFormatException e)
      {
        Logger.logError("SGT_TradeBuySell_SendOrder_Base", "897");
      }
      double newPrice = this.sendOrder.marketPrice + price;
      DecimalFormat format = new DecimalFormat("0.00");
      String text = format.format(newPrice);
      Logger.logError("SGT_TradeBuySell_SendOrder_Base", "price=" + price + ", jw=" + newPrice + ", str=" + text);
      this.sendOrder.priceEdit.setText(text);
    }
  }
}
