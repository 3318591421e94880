package app.model;

/**
 * 一只股票的预警设置：价格上下限、涨跌幅和成交量限制。
 */
public class AlarmSetting {
	public String code;
	public String name;
	public int market;
	public int upPrice;
	public int downPrice;
	public int upRate;
	public int downRate;
	public int volumeLimit;
}
