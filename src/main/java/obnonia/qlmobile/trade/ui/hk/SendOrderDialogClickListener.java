/*
 * Dialog button listener holding a TradeBuySell_SendOrder_Base; onClick takes no action, so a
 * click leaves the owner unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SendOrderDialogClickListener
  implements DialogInterface.OnClickListener
{
  final TradeBuySell_SendOrder_Base owner;

  SendOrderDialogClickListener(TradeBuySell_SendOrder_Base base)
  {
    this.owner = base;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
