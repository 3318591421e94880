package obnonia.qlmobile.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 行情字段格式化, used by QuoteRecord; the rules are those of DensityUtil.
 */
public class FormatUtil {

	public static String formatPrice(long value, long ref, int scale, int digits) {
		return DensityUtil.formatPrice(value, ref, scale, digits);
	}

	public static String formatValue(long value, int status, int unit, int maxLen, boolean signed) {
		return DensityUtil.formatVolume(value, status, unit, maxLen, signed);
	}

	public static String formatAmount(long value, int status, int unit, int maxLen, boolean signed) {
		return DensityUtil.formatVolume(value, status, unit, maxLen, signed);
	}

	public static String formatVolume(long value, int status, int unit, int maxLen, boolean signed) {
		return DensityUtil.formatVolume(value, status, unit, maxLen, signed);
	}

	/** value / divisor with digits decimals, '+' before a positive value when signed; 0 gives NO_VALUE */
	public static String formatDecimal(long value, int digits, int divisor, boolean signed) {
		if (value == 0)
			return DensityUtil.NO_VALUE;
		String text = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), digits, RoundingMode.HALF_UP).toPlainString();
		return signed && value > 0 ? "+" + text : text;
	}

	/**
	 * 百分比: value in 1/100 of a percent. A signed rate (涨幅) shows its sign and its %; the
	 * screens showing the others (换手, 委比) add their own %.
	 */
	public static String formatRate(int value, boolean signed) {
		return DensityUtil.formatValue(value, signed, signed);
	}

	/** 标签文字: empty or "0" gives NO_VALUE */
	public static String formatTag(String text) {
		return text == null || text.length() == 0 || text.equals("0") ? DensityUtil.NO_VALUE : text;
	}

	public static String formatSubTag(String text) {
		return formatTag(text);
	}

	public static int priceColor(long price, long ref) {
		return DensityUtil.getPriceColor(price, ref);
	}

	public static int signColor(double value) {
		return DensityUtil.getChangeColor(value);
	}
}
