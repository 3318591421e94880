/*
 * One trade tick. The byte direction widens to int with its sign kept, so negative codes stay
 * negative.
 */
package app.model;

/**
 * 分笔成交的一笔：时间、价格、成交量和买卖方向。
 */
public class TickItem {
	public int time;
	public int price;
	public int volume;
	public int direction;

	public TickItem(int time, int price, int volume, byte direction) {
		this.time = time;
		this.price = price;
		this.volume = volume;
		this.direction = direction;
	}
}
