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
	public String userId;
	public String brokerId;
	public String brokerName;

	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}
}
