/*
 * Builds the delete-all confirmation for the mail screen, where the positive listener reaches the
 * activity through this object and carries out the server and local deletion.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class SentMailsDeleteAllClickListener implements View.OnClickListener {
	final MailActivity activity;

	SentMailsDeleteAllClickListener(MailActivity mailActivity) {
		activity = mailActivity;
	}

	@Override
	public void onClick(View v) {
		// Deleting all mail needs a confirmation; the negative button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("你确定要删除全部邮件？");
		builder.setPositiveButton("确定", new SentMailsDeleteAllConfirmListener(
				SentMailsDeleteAllClickListener.this));
		builder.setNegativeButton("取消", new MailCancelListener(
				SentMailsDeleteAllClickListener.this));
		// Each tap builds and shows a new dialog.
		builder.create().show();
	}
}
