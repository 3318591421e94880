package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SMSDismissListener
  implements DialogInterface.OnClickListener
{
  final SMSActivity activity;
  
  SMSDismissListener(SMSActivity paramSMSActivity)
  {
    this.activity = paramSMSActivity;
  }
  
  /**
   * Does nothing; the dialog closes itself.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
