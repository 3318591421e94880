package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final AllMailsDeleteAllClickListener listener;
  
  MailDeleteCancelListener(AllMailsDeleteAllClickListener paramAllMailsDeleteAllClickListener)
  {
    this.listener = paramAllMailsDeleteAllClickListener;
  }
  
  /**
   * Only closes the dialog; no mail is deleted.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
