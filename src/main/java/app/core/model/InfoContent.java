/*
 * Filled from an info-content reply; its content is copied into the shared item the screens read.
 */
package app.core.model;

/**
 * 一篇资讯的正文。
 */
public class InfoContent {
	public int id;
	public int type;
	public String content;
}
