/*
 * Handles send-mail replies for SendMailActivity after the base handler has seen each message. For
 * result codes 103 and 106, it stores a reply record per selected broker, creates the mail locally
 * and shows a success dialog. For code 121, it marks the current mail with status 1, saves it and
 * shows the error text.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import app.model.Broker;
import app.mail.store.MailDbUtils;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

class SendMailHandler extends BaseMessageHandler
{
	final SendMailActivity owner;
	
	SendMailHandler(SendMailActivity outer, BaseActivity owner)
	{
		super(owner);
		this.owner = outer;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// The base handler runs first for every message, including codes this switch ignores.
		super.handleMessage(msg);
		
		int ret;
		
		switch (msg.what)
		{
		case 100:
			ret = msg.arg1;
			switch (ret)
			{
			// 发送成功
			case 103:
			case 106:
				boolean isReply = owner.isReply;
				
				// In both branches, each selected broker gets its own reply-mail record.
				// sessionInfo is reused, with only its broker id changed before each insert.
				if (!isReply)
				{
					int len = owner.selectedBrokers.size();
					
					for (int i = 0; i < len; i++)
					{
						Broker b = owner.selectedBrokers.get(i);
						owner.sessionInfo.setBrokerId(b.id);
						owner.mailService.insertReplyMail(owner.sessionInfo);
					}
				}
				else
				{
					int len = owner.selectedBrokers.size();
					
					for (int i = 0; i < len; i++)
					{
						Broker b = owner.selectedBrokers.get(i);
						owner.sessionInfo.setBrokerId(b.id);
						owner.mailService.insertReplyMail(owner.sessionInfo);
					}
				}
				
				Logger.logError("replyMail", owner.sessionInfo.content);

				// A reply passes "2" and the current mail's receiver concatenated with
				// receiverWithGroupId, plus its refNo and refDate. A new mail passes "0" and empty
				// strings for those four values.
				if (owner.isReply)
				{
					owner.createMail(
							Utils.formatDateTime(owner.app.getServerTime()), 
							owner.app.userId, 
							owner.brokerId,
							owner.extraText,
							owner.titleEdit.getText().toString(), 
							owner.contentEdit.getText().toString(),
							String.valueOf(owner.app.loginInfo.qsdm),
							"2", 
							owner.currentMail.receiver+owner.currentMail.receiverWithGroupId,
							"", 
							owner.currentMail.refNo,
							owner.currentMail.refDate);
				}
				else
				{
					owner.createMail(
							Utils.formatDateTime(owner.app.getServerTime()), 
							owner.app.userId, 
							owner.brokerId,
							owner.extraText,
							owner.titleEdit.getText().toString(), 
							owner.contentEdit.getText().toString(),
							String.valueOf(owner.app.loginInfo.qsdm),
							"0", 
							"", 
							"", 
							"", 
							"");
				}
				// 显示发送成功对话框
				if (owner.brokerDialog != null && owner.brokerDialog.isShowing())
				{
					// 消除窗口
					owner.brokerDialog.dismiss();
					owner.brokerDialog = null;
				}
				
				// The same reuse rule as elsewhere applies: a dialog still showing is rebuilt, and
				// a closed one is shown again. Its button goes to ExitConfirmListener.
				if (owner.brokerDialog == null)
				{	//准备新的窗口对象
					owner.brokerDialog = 
							new AlertDialog.Builder(owner.context)
					.setMessage("发送成功！")
					.setPositiveButton("确定",new ExitConfirmListener(
					this)).create();
				}
				owner.brokerDialog.show();  // 显示窗口
				
				break;
			// 更新邮件状态并提示错误信息
			case 121:
				owner.closeProgress();
				owner.currentMail.setStatus(1);
				if (owner.brokerManager == null)
				{
					// MailDbUtils is fetched lazily and kept on the activity, so later updates
					// reuse it.
					owner.brokerManager = MailDbUtils.getInstance(owner.context);
				}
				owner.brokerManager.updateMail(owner.currentMail);
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
				builder.setTitle("提示");
				// Assumes msg.obj is non-null, since toString is called on it directly.
				builder.setMessage(msg.obj.toString());
				builder.setPositiveButton("确定", new SendMailConfirmListener(this));
				AlertDialog adialog = builder.create();
				adialog.show();
				break;
			}
			break;

		default:
			break;
		}
	}
}
