/*
 * Button listener for the send-mail dialog that closes the dialog on any button press, the same
 * behaviour as SendMailDismissClickListener.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 发送邮件对话框关闭监听器
 */
class SendMailDismissListener implements android.content.DialogInterface.OnClickListener {
	final SendMailActivity activity ;
	SendMailDismissListener(SendMailActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
