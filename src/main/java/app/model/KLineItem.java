/*
 * Mutable bar record that can be reused across data arrivals. reset() zeroes every field, and
 * Indicator holds one line's fixed-size value array.
 */
package app.model;

/**
 * K线的一根：价格、成交和主力/资金等附加指标。价格是放大后的整数。
 */
public class KLineItem {
	public int rawDate;
	public long date;
	public int time;
	public int open;
	public int high;
	public int low;
	public int close;
	public long volume;
	public long amount;
	public long totalAmount;
	public long openInterest;
	public int settlePrice;
	public int averagePrice;
	public int tradeCount;
	public int turnoverRate;
	public int changeRate;
	public byte qrbz;	// 买卖信号：>0 买入，<0 卖出
	public int mainForce;
	public int activity;
	public int mood;
	public int funds;

	// 清空这一根的数据，用于同一周期的数据重新到达时
	public void reset() {
		rawDate = 0;
		date = 0;
		time = 0;
		open = high = low = close = 0;
		volume = amount = totalAmount = openInterest = 0;
		settlePrice = averagePrice = tradeCount = turnoverRate = changeRate = 0;
		qrbz = 0;
		mainForce = activity = mood = funds = 0;
	}

	// 技术指标的一条线：周期、颜色和每根K线上的值(与K线图其他序列一样最多400根)
	public static class Indicator {
		public int period;
		public int color;
		/**
		 * The full 400 ints are allocated up front, even when fewer bars exist; an index past 399
		 * throws.
		 */
		public int[] values = new int[400];
	}
}
