/*
 * Dialog button listener holding a UsModifyOrderItemClickListener; onClick takes no action, so a
 * click never touches the owner.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ModifyOrderItemDialogListener
  implements DialogInterface.OnClickListener
{
  final UsModifyOrderItemClickListener owner;

  ModifyOrderItemDialogListener(UsModifyOrderItemClickListener listener)
  {
    this.owner = listener;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
