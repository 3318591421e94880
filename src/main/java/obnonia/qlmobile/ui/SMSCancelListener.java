package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SMSCancelListener
  implements DialogInterface.OnClickListener
{
  final SMSActivity activity;
  
  SMSCancelListener(SMSActivity paramSMSActivity)
  {
    this.activity = paramSMSActivity;
  }
  
  /**
   * Does nothing; AlertDialog buttons dismiss the dialog themselves.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
