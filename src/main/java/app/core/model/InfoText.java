/*
 * Filled from the 145/82 reply; its content goes to the shared item and the object itself goes out
 * with the message.
 */
package app.core.model;

/**
 * 一篇资讯的标题和正文。
 */
public class InfoText {
	public int id;
	public int type;
	public String title;
	public String content;
}
