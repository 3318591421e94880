/*
 * Plain data record for one info directory row, with public fields and no behaviour.
 */
package app.core.model;

/**
 * 资讯目录里的一条：编号、类型、栏目、时间、标题和来源。
 */
public class InfoDetail {
	public int id;
	public int type;
	public int category;
	public String time;
	public String title;
	public String source;
}
