/*
 * Plain data record for one pushed notice, with public fields and no behaviour.
 */
package app.model;

/**
 * 推送来的一条消息提醒。
 */
public class AlarmItemBase {
	public int qsId;
	public int receiveTime;
	public String content;
	public String description;
	public String isDate;
}
