package obnonia.qlmobile.net;

import java.util.ArrayList;

import app.model.QuoteRecord;

/**
 * 排名列表一页的位置, 由 PacketCodec.parseStockBatch 填写; 收包线程再填上回显和本页行情, 随应答消息交出
 */
public class PageInfo {
	public int totalCount; // 总记录数
	public int total;
	public int startPos;   // 本页起始位置
	public int start;
	public int startIndex;
	public int stockNum;   // 本页记录数
	public int market;     // 应答回显的请求市场
	public int stockType;  // 应答回显的请求股票类型
	public ArrayList<QuoteRecord> records; // 本页的行情
}
