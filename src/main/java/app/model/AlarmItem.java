/*
 * Record of one stock with an alert set: code, display name and market number, all filled by the
 * constructor.
 */
package app.model;

/**
 * 设了预警的一只股票。
 */
public class AlarmItem {
	public String code;
	public String name;
	public int market;

	public AlarmItem(String code, String name, int market) {
		this.code = code;
		this.name = name;
		this.market = market;
	}
}
