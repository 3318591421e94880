/*
 * Dialog button that closes the SMS screen and passes RESULT_OK (-1) with an empty intent to the
 * activity that started it for a result.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SMSResultListener
  implements DialogInterface.OnClickListener
{
  final SMSActivity activity;
  
  SMSResultListener(SMSActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent();
    this.activity.setResult(-1, intent);
    this.activity.finish();
  }
}
