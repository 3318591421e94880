/*
 * Lowers the quantity in amountEdit by the owner's accountType, clamping at 0. Unlike
 * QuantityMinusListener, empty text does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class StepMinusListener
  implements View.OnClickListener
{
  final SGT_TradeBuySell_SendOrder_Base sendOrder;

  StepMinusListener(SGT_TradeBuySell_SendOrder_Base parent)
  {
    this.sendOrder = parent;
  }

  @Override
  public void onClick(View v)
  {
    String str = this.sendOrder.amountEdit.getText().toString();
    if (str.length() > 0)
    {
      long amount = Long.parseLong(str);
      if (amount < 0L)
      {
        this.sendOrder.amountEdit.setText("0");
        return;
      }
      long diff = amount - this.sendOrder.accountType;
      // Example: 30 minus an accountType of 100 is -70, which is shown as 0.
      long result = diff < 0L ? 0L : diff;
      this.sendOrder.amountEdit.setText(String.valueOf(result));
    }
  }
}
