/*
 * Mutable result row with a name, code, count, note, level and index; reset sets strings to empty
 * and ints to 0, and the constructor calls it.
 */
package trade.request;

public class TradeRecord {
	public String name = new String(); // 名称
	public int code = 0; // 代码
	public int count = 0; // 数量
	public String note = new String(); // 返回信息
	public int level = 0; // 等级
	public int index = 0; // 索引

	public TradeRecord() {
		reset();
	}

	public void reset() {
		name = "";
		code = 0;
		count = 0;
		note = "";
		level = 0;
		index = 0;
	}
}
