/*
 * Mutable mail record. Most fields in the first group mirror columns of the inbox and sent tables,
 * while the second group has no column in them.
 */
package app.model;

import java.io.Serializable;

/**
 * 一封站内邮件。收件箱和已发送表（MailDbUtils）按这些字段存取；邮件在界面之间作为 Intent 的
 * Serializable 附加数据传递。
 */
public class Mail implements Serializable {
	/**
	 * A fixed serial version keeps a mail readable when it is passed as an Intent extra after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public long mailId;
	public long sourceId;
	public String title;
	public String content;
	public String time;
	public String sender;
	public String receiver;
	public String receiverName;
	public String receiverWithGroupId;
	public String userId;
	public boolean hasRead;
	public int typeId;
	public int typeCode;
	public String sourceMail;
	public String goldCode;
	public String productType;
	public String ext1;
	public String taskId;
	public int taskStatus;

	// 回复、任务邮件里带的附加信息
	public String senderId;
	public String receiverId;
	public String brokerId;
	public String brokerName;
	public String brokerAccount;
	public String fromAccount;
	public String fromId;
	public String fromName;
	public String toId;
	public String toName;
	public String replyTo;
	public String replyName;
	public int msgType;
	public String mailType;
	public String mailNo;
	public String date;
	public String refNo;
	public String refDate;
	public String refCode;
	public String refName;
	public String refMarket;
	public String extra2;
	public String extra3;
	public String extra4;
	public String extra5;
	public String extra6;
	public String extraK;
	public String extraM;
	public String extraN;
	public String extraO;

	public boolean isRead() {
		return hasRead;
	}

	/**
	 * This is the only setter here that can set hasRead back to false.
	 */
	public void setRead(boolean read) {
		this.hasRead = read;
	}

	// 邮件属于哪个用户（按 userID 存放）
	public void setOwner(String userId) {
		this.userId = userId;
	}

	// 自己发出的邮件不需要再读
	public void setOutgoing(boolean outgoing) {
		// Passing false leaves hasRead untouched, so this method never marks a mail unread again.
		if (outgoing) {
			this.hasRead = true;
		}
	}

	// 任务邮件处理后的状态（0 未处理）
	public void setStatus(int status) {
		this.taskStatus = status;
	}
}
