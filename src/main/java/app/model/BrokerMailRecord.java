/*
 * Holds one ReplyMail row plus display fields. mailId corresponds to the table's auto-numbered
 * key, and the setters fill the stored columns.
 */
package app.model;

/**
 * 与经纪人往来的一条回复消息（ReplyMail 表的一行）。
 */
public class BrokerMailRecord {
	public long mailId;
	public String time;
	public String date;
	public String title;
	public String content;
	public String sender;
	public String receiver;
	public String brokerId;
	public String brokerName;

	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	// 回复由当前用户发出，收件人是经纪人：写入 ReplyMail 表的 sender / receiver 列
	public void setUserId(String userId) {
		this.sender = userId;
	}

	public void setBrokerId(String brokerId) {
		this.receiver = brokerId;
	}
}
