package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class BrokerMailsDismissListener
  implements DialogInterface.OnClickListener
{
  final BrokerMailsActivity activity;
  
  BrokerMailsDismissListener(BrokerMailsActivity paramBrokerMailsActivity)
  {
    this.activity = paramBrokerMailsActivity;
  }
  
  /**
   * Only closes the dialog.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
