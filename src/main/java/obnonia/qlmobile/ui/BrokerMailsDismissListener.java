/*
 * Dialog button handler for the broker mail screen that dismisses the dialog, whichever button was
 * pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class BrokerMailsDismissListener
  implements DialogInterface.OnClickListener
{
  final BrokerMailsActivity activity;
  
  BrokerMailsDismissListener(BrokerMailsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
