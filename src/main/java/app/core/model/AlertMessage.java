/*
 * Plain mail-list record; AlertStore keeps these until latest() joins their ids.
 */
package app.core.model;

/**
 * 邮件列表里的一条：编号、来源、类型和内容。
 */
public class AlertMessage {
	public long id;
	public int sourceId;
	public int type;
	public String content;
}
