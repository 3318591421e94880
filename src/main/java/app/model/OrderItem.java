/*
 * Pairs a StockItem reference with its status; the constructor stores the reference as given.
 */
package app.model;

/**
 * 搜索结果的一行：股票及其状态（1 已是自选股，2 不是）。
 */
public class OrderItem {
	public StockItem stock;
	public int status;

	public OrderItem(StockItem stock, int status) {
		this.stock = stock;
		this.status = status;
	}
}
