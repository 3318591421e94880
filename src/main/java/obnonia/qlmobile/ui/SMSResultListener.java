package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SMSResultListener
  implements DialogInterface.OnClickListener
{
  final SMSActivity activity;
  
  SMSResultListener(SMSActivity paramSMSActivity)
  {
    this.activity = paramSMSActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent();
    // Returns RESULT_OK (-1) with an empty intent and closes.
    this.activity.setResult(-1, localIntent);
    this.activity.finish();
  }
}
