/*
 * Dialog button handler with an empty onClick, for a button that needs no action beyond the
 * dialog's own handling.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class EmptyDialogListener
  implements DialogInterface.OnClickListener
{
  final MarketInfoDialogListener listener;

  EmptyDialogListener(MarketInfoDialogListener marketinfodialoglistener)
  {
    this.listener = marketinfodialoglistener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
