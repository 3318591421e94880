/*
 * Plain record of one fund row; every column, including values and market, is held as text.
 */
package app.model;

/**
 * 基金列表的一行，各列都是显示用的文字。
 */
public class FundRecord {
	public String code;
	public String name;
	public String netValue;
	public String totalValue;
	public String date;
	public String status;
	public String company;
	public String remark;
	public String market;
}
