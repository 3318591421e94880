/*
 * Dialog button listener for the SMS screen; its click handler is empty and leaves the screen
 * unchanged.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SMSCancelListener
  implements DialogInterface.OnClickListener
{
  final SMSActivity activity;
  
  SMSCancelListener(SMSActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}
