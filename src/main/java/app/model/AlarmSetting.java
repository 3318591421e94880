package app.model;

/**
 * 一只股票的预警设置，字段与设置预警请求（150/1，SettingView 发送）的标签一一对应：
 * 10 提醒开关、11 预警类型、12 价格上限、13 价格下限、14 涨跌幅（×100，10000 表示未设）。
 */
public class AlarmSetting {
	public String code;
	public String name;
	public int market;
	public int notifyFlag;
	public int alarmType;
	public int upPrice;
	public int downPrice;
	public int changeRate;
}
