/*
 * Per-minute trend record with public fields only. Volumes and amounts are long because they hold
 * running totals, while prices and ratios are int.
 */
package app.model;

/**
 * 分时走势的一分钟：价格、均价、成交、委买委卖量、资金流速、净流入和红绿柱等指标。价格是放大后的整数，
 * 累计值由解析时逐分钟累加。持仓、开平仓、量比和主力是期货和个股附图读取的项。
 */
public class TickRecord {
	public int price;
	public int averagePrice;
	public long volume;
	public long amount;
	public long totalAmount;
	public int tradeCount;
	public long buyVolume;
	public long sellVolume;
	public long buyDelta;
	public long sellDelta;
	public int indexValue;
	public int buyRatio;
	public int sellRatio;
	public long netAmount;
	public int hlzValue;
	public long holding;
	public long openVolume;
	public long closeVolume;
	public int volumeRatio;
	public int mainForce;
}
