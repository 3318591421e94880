/*
 * Shared holder whose content starts empty; the network layer overwrites it with the text of info
 * replies.
 */
package app.model;

/**
 * 一条资讯正文：日期、时间和内容。
 */
public class MItem {
	public int date;
	public int time;
	public String content = "";
}
