/*
 * Plain holder of five public string fields, with no behavior.
 */
package app.model;

public class ServerRecord {
	public String host;
	public String code;
	public String name;
	public String time;
	public String remark;
}
