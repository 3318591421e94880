/*
 * Runs the delete-all once it is confirmed. It joins the ids of every mail in allMails with
 * commas, sends them in request 102 with the user id and broker code, deletes that list from the
 * local store and refreshes the views.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import app.model.Mail;

import obnonia.qlmobile.net.RequestSender;

class MailDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final AllMailsDeleteAllClickListener listener;
  
  MailDeleteConfirmListener(AllMailsDeleteAllClickListener listener)
  {
    this.listener = listener;
  }
  
  public void onClick(DialogInterface dialog, int index)
  {
    int i = this.listener.activity.allMails.size();
    Object ids = "";
    // The button index parameter is reused as the loop counter, so which button was pressed plays
    // no part.
    index = 0;
    while (index < i)
    {
      Object nextIds = (String)ids + this.listener.activity.allMails.get(index).mailId;
      ids = nextIds;
      if (index < i - 1) {
        ids = (String)nextIds + ",";
      }
      index += 1;
    }
    RequestSender.sendMailRequest102(this.listener.activity.app.getMailRequest(), this.listener.activity.app.userId, "" + this.listener.activity.app.loginInfo.qsdm, (String)ids);
    this.listener.activity.mailStore.deleteMails(this.listener.activity.allMails);
    this.listener.activity.refreshViews();
  }
}
