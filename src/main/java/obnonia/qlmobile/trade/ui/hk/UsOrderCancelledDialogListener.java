/*
 * Dialog button handler with an empty onClick; it only keeps a reference to its
 * UsSendOrderMessageHandler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsOrderCancelledDialogListener implements DialogInterface.OnClickListener
{
  final UsSendOrderMessageHandler host;

  UsOrderCancelledDialogListener(UsSendOrderMessageHandler handler)
  {
    this.host = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
