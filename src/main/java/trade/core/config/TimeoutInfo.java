/*
 * Holds a default lock-timeout option plus further options kept as two lists, names and values.
 * reset blanks the default and clears both lists in place.
 */
package trade.core.config;

import java.util.ArrayList;

/**
 * 锁定时间的选项: "默认" 和 "选项N", 每项为 "名称,值"
 */
public class TimeoutInfo {
	public String defaultName = new String();
	public String defaultValue = new String();
	public ArrayList<String> optionNames = new ArrayList<String>();
	public ArrayList<String> optionValues = new ArrayList<String>();

	public void reset() {
		defaultName = "";
		defaultValue = "";
		optionNames.clear();
		optionValues.clear();
	}
}
