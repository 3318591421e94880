package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body. The click only closes the dialog.
 */
class EmptyDialogClickListener3 implements DialogInterface.OnClickListener
{
  final UsSendOrderMessageHandler host;

  EmptyDialogClickListener3(UsSendOrderMessageHandler dialoghost)
  {
    this.host = dialoghost;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
