/*
 * Rounds the typed price on click. The text becomes ten-thousandths plus one, which is passed to
 * the owner's adjustByStep with true, and the result is shown again with three decimals.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class AmountRoundListener
  implements View.OnClickListener
{
  final TradeBuySell_SendOrder_Base sendOrder;

  AmountRoundListener(TradeBuySell_SendOrder_Base tradebuysell_sendorder_base)
  {
    this.sendOrder = tradebuysell_sendorder_base;
  }

  @Override
  public void onClick(View view)
  {
    String str = this.sendOrder.priceEdit.getText().toString();
    if (str.length() > 0)
    {
      int i = 0;
      try
      {
        // Example: "1.25" gives 12500 + 1 = 12501. If parsing fails, i stays 0 and 0 is passed on.
        i = (int)(Double.parseDouble(str) * 10000.0D) + 1;
      }
      catch (NumberFormatException e)
      {
        Logger.logError("TradeBuySell_SendOrder_Base", "897");
      }
      double d = this.sendOrder.adjustByStep(i, true);
      DecimalFormat format = new DecimalFormat("0.000");
      String text = format.format(d / 10000.0D);
      this.sendOrder.priceEdit.setText(text);
    }
  }
}
