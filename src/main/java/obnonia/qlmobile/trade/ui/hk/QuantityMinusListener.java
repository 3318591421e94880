/*
 * Lowers the order quantity by the owner's extraFlag, reading an empty field as 0 and never going
 * below 0.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class QuantityMinusListener
  implements View.OnClickListener
{
  final TradeBuySell_SendOrder_Base sendOrder;

  QuantityMinusListener(TradeBuySell_SendOrder_Base tradebuysell_sendorder_base)
  {
    this.sendOrder = tradebuysell_sendorder_base;
  }

  @Override
  public void onClick(View view)
  {
    String str = this.sendOrder.amountEdit.getText().toString();
    if ((str == null) || ("".equals(str)))
      str = "0";
    if (str.length() > 0)
    {
      long quantity = Long.parseLong(str);
      if (quantity < 0L)
      {
        this.sendOrder.amountEdit.setText("0");
        return;
      }
      long diff = quantity - this.sendOrder.extraFlag;
      // Example: 50 minus an extraFlag of 100 is -50, which is shown as 0. A negative typed value
      // is reset to 0 before any subtraction.
      long result = diff < 0L ? 0L : diff;
      this.sendOrder.amountEdit.setText(String.valueOf(result));
    }
  }
}
