/*
 * Plain record of one info list entry, keeping date and time as separate strings.
 */
package app.model;

/**
 * 资讯列表的一条：编号、类型、标题、来源和时间。
 */
public class InfoItem {
	public int id;
	public int type;
	public String title;
	public String source;
	public String date;
	public String time;
	public String content;
	public String addition;
}
