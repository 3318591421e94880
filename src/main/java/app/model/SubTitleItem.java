/*
 * Button record whose text starts equal to title, so text can be changed while title keeps the
 * first value.
 */
package app.model;

/**
 * 标题栏上的一个按钮：id 和显示的文字。
 */
public class SubTitleItem {
	public int id;
	public String title;
	public String text;

	public SubTitleItem(int id, String title) {
		this.id = id;
		this.title = title;
		this.text = title;
	}
}
