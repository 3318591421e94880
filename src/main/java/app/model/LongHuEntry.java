/*
 * Row of the dragon-tiger list with counts, amount, share and display units, all set by the
 * constructor.
 */
package app.model;

/**
 * 龙虎榜的一行：成交笔数、金额、占本方合计的百分比及显示单位。
 */
public class LongHuEntry {
	public int count;
	public long amount;
	public float percent;
	public float volume;
	public byte unitType;
	public int multiplier;
	public byte countUnit;

	public LongHuEntry(int count, long amount, int percent, float volume, byte unitType, int multiplier, byte countUnit) {
		this.count = count;
		this.amount = amount;
		// percent is taken as an int and stored as a float with no scaling applied.
		this.percent = percent;
		this.volume = volume;
		this.unitType = unitType;
		this.multiplier = multiplier;
		this.countUnit = countUnit;
	}
}
