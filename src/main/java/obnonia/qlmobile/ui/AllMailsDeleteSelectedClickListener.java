/*
 * Deletes the mails checked in the edit adapter: it joins their ids into one string, sends it in
 * request 102 with the user id and broker code, removes the same mails from the local store and
 * redraws.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.net.RequestSender;

class AllMailsDeleteSelectedClickListener
  implements View.OnClickListener
{
  final MailActivity activity;
  
  AllMailsDeleteSelectedClickListener(MailActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    int j = this.activity.allEditAdapter.selectedMails.size();
    String ids = "";
    int i = 0;
    // Commas go only between ids, so mails 7, 8 and 9 give "7,8,9"; an empty selection sends an
    // empty string.
    while (i < j)
    {
      ids = ids + this.activity.allEditAdapter.selectedMails.get(i).mailId;
      if (i < j - 1) {
        ids = ids + ",";
      }
      i += 1;
    }
    RequestSender.sendMailRequest102(this.activity.app.getMailRequest(), this.activity.app.userId, "" + this.activity.app.loginInfo.qsdm, ids);
    this.activity.mailStore.deleteMails(this.activity.allEditAdapter.selectedMails);
    this.activity.refreshViews();
  }
}
