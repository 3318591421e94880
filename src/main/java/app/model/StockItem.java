/*
 * Plain stock record. name starts as an empty string, while the other strings start null and the
 * numbers 0.
 */
package app.model;

/**
 * 一只股票的代码记录：自选股、搜索结果和交易代码列表里的一项。
 */
public class StockItem {
	public byte market;
	public String code;
	public String name = new String();
	public int type;
	public byte tradeFlag;
	public byte status;
	public String stockCode;
	public String stockName;
	public String codeText;
	public String gdzhCode;
	public String remark;
}
