/*
 * Plain record of one radar entry; time is a long and flag a single byte.
 */
package app.model;

/**
 * 雷达（异动提示）的一条记录。
 */
public class RadarEntry {
	public int id;
	public int type;
	public long time;
	public byte flag;
	public String title;
}
