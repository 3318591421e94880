/*
 * Raises the order quantity by the owner's extraFlag, reading an empty field as 0. For orderSide
 * 2, the quantity is capped at the value in usableNumText.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.TextUtils;
import android.view.View;

class QuantityAddListener
  implements View.OnClickListener
{
  final TradeBuySell_SendOrder_Base sendOrder;

  QuantityAddListener(TradeBuySell_SendOrder_Base tradebuysell_sendorder_base)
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
      long quantity = Long.parseLong(str) + this.sendOrder.extraFlag;
      // when selling, do not go above the maximum quantity
      if (this.sendOrder.orderSide == 2)
      {
        String maxText = this.sendOrder.usableNumText.getText().toString();
        if (!TextUtils.isEmpty(maxText) && maxText.length() > 0)
        {
          long maxQuantity = Long.parseLong(maxText);
          // Example: 300 plus an extraFlag of 100, with 350 usable, gives 400, which is capped to
          // 350. An empty usable text sets no cap.
          if (quantity >= maxQuantity)
            quantity = maxQuantity;
        }
      }
      this.sendOrder.amountEdit.setText(String.valueOf(quantity));
    }
  }
}
