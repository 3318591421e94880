package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final MailDeleteClickListener2 listener;
  
  MailDeleteCancelListener(MailDeleteClickListener2 listener)
  {
    this.listener = listener;
  }
  
  /**
   * Only closes the dialog; no mail is deleted.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
