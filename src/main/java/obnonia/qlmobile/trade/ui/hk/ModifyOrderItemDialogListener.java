package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ModifyOrderItemDialogListener
  implements DialogInterface.OnClickListener
{
  final ModifyOrderItemClickListener3 owner;

  ModifyOrderItemDialogListener(ModifyOrderItemClickListener3 listener)
  {
    this.owner = listener;
  }

  /**
   * Empty handler, so clicking only dismisses the dialog.
   */
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
