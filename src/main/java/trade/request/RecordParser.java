/*
 * Splits '|'-delimited rows of comma-separated fields into ParsedItem objects: field 1 is the
 * label, field 2 the quantity, field 3 the flags and field 4 the remark. DetailRecord is a
 * separate container of string fields with a reset that blanks each field and zeroes status, and
 * parseRecords does not use it. Null or empty input returns null rather than an empty list, so
 * callers must check for it.
 */
package trade.request;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

/*
 * 格式：   |标签,数量,标识,备注内容|标签,数量,标识,备注内容|
 */
public class RecordParser
{
	  /**
	   * Tag for the log written on empty input.
	   */
	  public static final String logTag = "f";	

	/**
	 * Every value except status is kept as text; the constructor calls reset so each field starts
	 * empty.
	 */
	public static class DetailRecord {
		public String orderNo=new String(); // 委托编号
		public String stockCode=new String(); // 证券代号
		public String stockName=new String(); // 证券名称
		public String direction=new String(); // 买卖方向
		public String price=new String(); // 委托价格
		public String volume=new String(); // 委托数量
		public String amount=new String(); // 委托金额
		public String commission=new String(); // 委托佣金
		public String tax=new String(); // 委托税费
		public String fee=new String(); // 委托过户费
		public int status=0; // 类型：标识
		public String tradeTime=new String(); // 成交时间
		public String entrustTime=new String(); // 委托时间
		public String note=new String(); // 系统备注
		public String account=new String(); // 交易账号
		public String market=new String(); // 交易类型
		public String exchange=new String(); // 交易所类型
		public String currency=new String(); // 币种
		public String batchNo=new String(); // 委托批号
		public String dealNo=new String(); // 成交编号
		public String dealPrice=new String(); // 成交均价
		public String dealVolume=new String(); // 成交数量
		public String dealAmount=new String(); // 成交金额
		public String cancelVolume=new String(); // 撤单数量
		public String holdVolume=new String(); // 持仓数量
		public String errorMsg=new String(); // 委托错误信息
		
		public DetailRecord() {
			reset();
		}

		public void reset() {
			orderNo="";
			stockCode="";
			stockName="";
			direction="";
			price="";
			volume="";
			amount="";
			commission="";
			tax="";
			fee="";
			status=0;
			tradeTime="";
			entrustTime="";
			note="";
			account="";
			market="";
			exchange="";
			currency="";
			batchNo="";
			dealNo="";
			dealPrice="";
			dealVolume="";
			dealAmount="";
			cancelVolume="";
			holdVolume="";
			errorMsg="";
		}
	}// end class DetailRecord

	public static class ParsedItem
	{
		public String label = new String(); // 标签
		public int quantity = 0; // 数量
		public int flags = 0; // 标识
		public String remark = new String(); // 备注内容
		
		public ParsedItem()
		{
			reset();
		}
		
		public void reset()
		{
			label = "";
			quantity = 0;
			flags = 0;
			remark = "";
		}
	}					
	
	/**
	 * Positions passed to Utils.extractField start at 1 for both rows and columns. The outer loop
	 * ends at the first null or empty row, so rows after an empty row are dropped.
	 */
	public static ArrayList<ParsedItem> parseRecords(String input)
	{
		if (input == null || input.length() <= 0)
		{
			Logger.logError(logTag, "analy_148_45--->input == null");
			return null;
		}

		ArrayList<ParsedItem> dataList = new ArrayList<ParsedItem>();
		for (int rowIndex = 1;; rowIndex++)
		{
			// A new item for each row keeps rows from sharing values.
			ParsedItem myData = new ParsedItem();

			String field_srow = Utils.extractField(input, rowIndex, '|');
			if (field_srow == null || field_srow.length() <= 0)
			{
				break;
			}
			
			for (int colIndex = 1;; colIndex++)
			{
				String field_scol = Utils.extractField(field_srow, colIndex, ',');
				// An empty field ends the row. For example, if the third field is empty, flags and
				// remark stay 0 and empty even when a remark follows.
				if (field_scol == null || field_scol.length() <= 0)
				{
					break;
				}
				
				// Non-numeric quantity or flags text makes Integer.parseInt throw
				// NumberFormatException, which is not caught here.
				if (colIndex == 1)
				{
					myData.label = field_scol;
				}
				else if (colIndex == 2)
				{			
					/**********************分析数量**********************************/	
					myData.quantity = Integer.parseInt(field_scol);
				}
				else if (colIndex == 3)
				{					
					/**********************分析标识*********************************/	
					myData.flags = Integer.parseInt(field_scol);
				}
				else if (colIndex == 4)
				{
					// Columns after the fourth are read but ignored, and the loop continues until
					// an empty field.
					myData.remark = field_scol;
				}
			}
			
			// Every non-empty row is added, including one whose first field was empty and whose
			// members all stayed at their defaults.
			dataList.add(myData);
		}

		return dataList;
	}	

}
