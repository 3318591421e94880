/*
 * Mutable drawing state; its points list is created with the object, so it starts empty rather
 * than null.
 */
package app.model;

import java.util.ArrayList;

/**
 * 报价一侧的绘制状态：起止位置、当前位置和已取的点。
 */
public class SideState {
	public int start;
	public int end;
	public int cursor;
	public ArrayList<Integer> points = new ArrayList<Integer>();
}
