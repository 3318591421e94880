/*
 * Another dialog button listener for the SMS screen whose click does nothing beyond the dialog's
 * own handling.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SMSDismissListener
  implements DialogInterface.OnClickListener
{
  final SMSActivity activity;
  
  SMSDismissListener(SMSActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}
