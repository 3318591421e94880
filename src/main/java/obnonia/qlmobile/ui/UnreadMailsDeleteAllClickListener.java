/*
 * Asks for confirmation before deleting all mail: OK goes to UnreadMailsDeleteAllConfirmListener
 * and Cancel to DialogDismissListener, each given this listener, with the dialog built on the mail
 * activity.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class UnreadMailsDeleteAllClickListener implements View.OnClickListener
{
	
	final MailActivity mailActivity;

    UnreadMailsDeleteAllClickListener(MailActivity mail)
    {
        mailActivity = mail;
    }

	@Override
	public void onClick(View v)
	{
		// 删除所有邮件
		AlertDialog.Builder builder = new AlertDialog.Builder(mailActivity);
		builder.setMessage("你确定要删除全部邮件？");
		builder.setPositiveButton("确定",
				new UnreadMailsDeleteAllConfirmListener(this));
		builder.setNegativeButton("取消", new DialogDismissListener(this));
		AlertDialog dialog1 = builder.create();

		dialog1.show();
	}

}
