/*
 * Simple pair of display strings, set once by the constructor.
 */
package app.model;

/**
 * 委托确认里显示的一项费用：名称和值。
 */
public class FeeItem {
	public String name;
	public String value;

	public FeeItem(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
