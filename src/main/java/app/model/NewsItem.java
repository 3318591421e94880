/*
 * Plain data record for one news entry, with public fields and no behaviour.
 */
package app.model;

/**
 * 新闻栏目里的一条。
 */
public class NewsItem {
	public int id;
	public int type;
	public String title;
	public String time;
}
