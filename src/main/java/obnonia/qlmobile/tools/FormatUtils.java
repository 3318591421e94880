package obnonia.qlmobile.tools;

/**
 * 数值格式化, used by PacketCodec; the rules are those of DensityUtil and FormatUtil.
 */
public class FormatUtils {

	public static String formatAmount(long value, int status, int unit, int maxLen, boolean signed) {
		return DensityUtil.formatVolume(value, status, unit, maxLen, signed);
	}

	public static String formatRatio(int value, boolean signed) {
		return FormatUtil.formatRate(value, signed);
	}
}
