/*
 * Exit button handler. It closes the trade session's connection when one exists, finishes the
 * activity, then ends the whole process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import trade.request.TradeSession;

class ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final HGT_TradeBuySellActivity activity;

  ExitDialogListener(HGT_TradeBuySellActivity hgt_tradebuysellactivity)
  {
    this.activity = hgt_tradebuysellactivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    TradeSession session = this.activity.app.tradeSession;
    if (session != null)
      session.closeConnect();
    this.activity.finish();
    System.exit(0);
  }
}
