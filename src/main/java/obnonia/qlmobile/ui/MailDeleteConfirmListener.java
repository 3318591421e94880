package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import app.model.Mail;

import obnonia.qlmobile.net.RequestSender;

class MailDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final AllMailsDeleteAllClickListener listener;
  
  MailDeleteConfirmListener(AllMailsDeleteAllClickListener paramAllMailsDeleteAllClickListener)
  {
    this.listener = paramAllMailsDeleteAllClickListener;
  }
  
  /**
   * Deletes every mail in allMails on the server, then in the local store, then redraws the tab.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    int i = this.listener.activity.allMails.size();
    Object localObject1 = "";
    paramInt = 0;
    // Builds a comma-joined id list with no trailing comma, e.g. ids 3, 7, 9 give "3,7,9"; an
    // empty list sends "".
    while (paramInt < i)
    {
      Object localObject2 = (String)localObject1 + ((Mail)this.listener.activity.allMails.get(paramInt)).mailId;
      localObject1 = localObject2;
      if (paramInt < i - 1) {
        localObject1 = (String)localObject2 + ",";
      }
      paramInt += 1;
    }
    RequestSender.sendMailRequest102(this.listener.activity.app.getMailRequest(), this.listener.activity.app.userId, "" + this.listener.activity.app.loginInfo.qsdm, (String)localObject1);
    this.listener.activity.mailStore.deleteMails(this.listener.activity.allMails);
    this.listener.activity.refreshViews();
  }
}
