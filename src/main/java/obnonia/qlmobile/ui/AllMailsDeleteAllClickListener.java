/*
 * Shows a confirmation dialog before deleting all mails; nothing is deleted until the dialog's
 * positive button runs.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class AllMailsDeleteAllClickListener
  implements View.OnClickListener
{
  final MailActivity activity;
  
  AllMailsDeleteAllClickListener(MailActivity paramMailActivity)
  {
    this.activity = paramMailActivity;
  }
  
  public void onClick(View paramView)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
    localBuilder.setMessage("你确定要删除全部邮件？");
    // Both button listeners get this object so they can reach activity through it.
    localBuilder.setPositiveButton("确定", new MailDeleteConfirmListener(this));
    localBuilder.setNegativeButton("取消", new MailDeleteCancelListener(this));
    localBuilder.create().show();
  }
}
