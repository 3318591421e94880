/*
 * Record of one triggered alert. The constructor stores every argument and then derives date and
 * minute from the digits of time, so a null or short time still yields an object.
 */
package app.model;

/**
 * 一条已触发的股价预警。time 是服务器给的时间串（yyyyMMddHHmm...，可夹分隔符），日期和分钟由它取出。
 */
public class AlarmRecord {
	public int id;
	public int type;
	public String time;
	public String date = "";
	public int minute;
	public String code;
	public String name;
	public int market;
	public int status;
	public String remark;
	public String content;

	public AlarmRecord(int id, int type, String time, String code, String name, int market, int status,
			String remark, String content) {
		this.id = id;
		this.type = type;
		this.time = time;
		this.code = code;
		this.name = name;
		this.market = market;
		this.status = status;
		this.remark = remark;
		this.content = content;
		// 只取数字：前 8 位是日期，随后 4 位是时分
		String digits = time == null ? "" : time.replaceAll("[^0-9]", "");
		// With fewer than 8 digits, date stays empty and minute stays 0. With 8 to 11 digits, date
		// is set but minute stays 0.
		if (digits.length() >= 8) {
			date = digits.substring(0, 8);
		}
		if (digits.length() >= 12) {
			// Hours and minutes become one number, so the digit run 0935 gives 935. Four digits
			// always parse.
			minute = Integer.parseInt(digits.substring(8, 12));
		}
	}
}
