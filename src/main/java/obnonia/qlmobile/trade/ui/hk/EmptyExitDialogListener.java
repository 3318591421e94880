/*
 * Dialog button handler tied to the trade activity whose onClick does nothing, so pressing that
 * button leaves the app running, unlike ExitDialogListener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class EmptyExitDialogListener
  implements DialogInterface.OnClickListener
{
  final HGT_TradeBuySellActivity activity;

  EmptyExitDialogListener(HGT_TradeBuySellActivity hgt_tradebuysellactivity)
  {
    this.activity = hgt_tradebuysellactivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
