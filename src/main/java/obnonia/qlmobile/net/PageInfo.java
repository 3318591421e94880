package obnonia.qlmobile.net;

/**
 * 排名列表一页的位置, 由 PacketCodec.parseStockBatch 填写
 */
public class PageInfo {
	public int totalCount; // 总记录数
	public int total;
	public int startPos;   // 本页起始位置
	public int start;
	public int startIndex;
	public int stockNum;   // 本页记录数
}
