/*
 * Name and range holder that the 145/8 reply fills; clone() gives callers a separate copy.
 */
package app.model;

/**
 * 一只股票的名称信息（代码、全称、简称）及其数据的起止范围。
 */
public class TimeRange implements Cloneable {
	public String code;
	public String name;
	public String nameShort;
	public int start;
	public int end;

	@Override
	public TimeRange clone() {
		try {
			return (TimeRange) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable. The copy is shallow, so
			// the string references are shared.
			throw new AssertionError(e);
		}
	}
}
