package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final MailDeleteClickListener2 listener;
  
  MailDeleteCancelListener(MailDeleteClickListener2 paramMailDeleteClickListener2)
  {
    this.listener = paramMailDeleteClickListener2;
  }
  
  /**
   * Only closes the dialog; no mail is deleted.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
