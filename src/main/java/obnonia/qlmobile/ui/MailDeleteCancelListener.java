/*
 * Negative button of the delete-all confirmation; it closes the dialog and leaves every mail as it
 * is.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final AllMailsDeleteAllClickListener listener;
  
  MailDeleteCancelListener(AllMailsDeleteAllClickListener listener)
  {
    this.listener = listener;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
