package obnonia.qlmobile.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 屏幕尺寸换算, 行情数字格式化, 涨跌颜色及画布文字绘制.
 * Prices are integers with `scale` decimal digits (12345 with scale 3 is 12.345). A price of 0
 * against a reference of 0 means no quote and gives NO_VALUE ("---").
 */
public class DensityUtil {
	private static final String TAG = "DensityUtil";

	/** 上涨, 下跌, 持平的颜色 */
	public static final int COLOR_UP = ColorPalette.colorRed;
	public static final int COLOR_DOWN = ColorPalette.colorGreen;
	public static final int COLOR_EQUAL = Color.WHITE;
	/** 无数据时显示的文字 */
	public static final String NO_VALUE = "---";

	// ---------------------------------------------------------------- 尺寸

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** 按系统屏幕密度换算 */
	public static int dip2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	public static int spToPx(float sp) {
		return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int pxToDip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int floatToInt(float value) {
		return Math.round(value);
	}

	/** 指定字号的文字行高 */
	public static int getFontHeight(float textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	// ---------------------------------------------------------------- 绘制

	/**
	 * Draws text between left and right as the paint's alignment says (LEFT at left, RIGHT at
	 * right, CENTER in the middle). With bottom 0 the text's top is at top; otherwise it is
	 * centred between top and bottom.
	 */
	public static void drawText(Canvas canvas, String text, int left, int right, int top, int bottom, Paint paint) {
		if (text == null)
			return;
		float x;
		if (paint.getTextAlign() == Paint.Align.RIGHT)
			x = right;
		else if (paint.getTextAlign() == Paint.Align.CENTER)
			x = (left + right) / 2f;
		else
			x = left;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float y;
		if (bottom == 0)
			y = top - fm.ascent;
		else
			y = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text, x, y, paint);
	}

	public static void drawTextInRect(Canvas canvas, String text, int left, int right, int top, int bottom, Paint paint) {
		drawText(canvas, text, left, right, top, bottom, paint);
	}

	/** 价格刻度: text at x as the paint aligns it, top at y */
	public static void drawPrice(Canvas canvas, int x, int y, int price, int count, int ref, int scale, Paint paint, boolean flag, int digits) {
		drawText(canvas, formatPrice(price, ref, scale, digits), x, x, y, 0, paint);
	}

	public static void drawPriceTick(Canvas canvas, int x, int y, int price, int count, int ref, int scale, Paint paint, boolean flag, int digits) {
		drawPrice(canvas, x, y, price, count, ref, scale, paint, flag, digits);
	}

	/** 涨跌幅刻度: change against base as a percentage */
	public static void drawRateTick(Canvas canvas, int x, int y, int change, int current, int base, boolean dash, boolean percent, Paint paint, boolean flag) {
		drawText(canvas, formatChange(change, base, current, dash, percent), 0, x, y, 0, paint);
	}

	public static void drawVolumeAxis(Canvas canvas, int x, int y, long value, int status, int unit, Paint paint) {
		drawText(canvas, formatVolume(value, status, unit, 6, false), 0, x, y, 0, paint);
	}

	public static void drawVolumeScale(Canvas canvas, int x, int y, long value, int status, int unit, Paint paint) {
		drawVolumeAxis(canvas, x, y, value, status, unit, paint);
	}

	public static void drawAmountAxis(Canvas canvas, int x, int y, long value, int status, Paint paint) {
		drawVolumeAxis(canvas, x, y, value, status, 100, paint);
	}

	public static void drawAmountScale(Canvas canvas, int x, int y, long value, int status, Paint paint) {
		drawVolumeAxis(canvas, x, y, value, status, 100, paint);
	}

	// ---------------------------------------------------------------- 价格

	/** value in 1/10000 (as QuoteRecord holds prices) shown with scale decimals; NO_VALUE when value and ref are both 0 */
	public static String formatPrice(long value, long ref, int scale) {
		if (value == 0 && ref == 0)
			return NO_VALUE;
		return BigDecimal.valueOf(value, 4).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
	}

	/** as formatPrice(value, ref, scale), rounded to digits decimals when digits > 0 */
	public static String formatPrice(long value, long ref, int scale, int digits) {
		if (value == 0 && ref == 0)
			return NO_VALUE;
		return BigDecimal.valueOf(value, 4).setScale(digits > 0 ? digits : Math.max(scale, 0), RoundingMode.HALF_UP)
				.toPlainString();
	}

	public static String formatPriceText(long value, long ref, int scale) {
		return formatPrice(value, ref, scale);
	}

	public static String format(long value, long ref, int scale) {
		return formatPrice(value, ref, scale);
	}

	public static String formatValue(long value, long ref, int scale) {
		return formatPrice(value, ref, scale);
	}

	/**
	 * 港股价位: the next price up or down, prices in 1/10000. The step follows the band the
	 * price is in (0.001 below 0.25, 0.005 to 0.5, 0.01 to 10, 0.02 to 20, 0.05 to 100, 0.1 to
	 * 200, 0.2 to 500, 0.5 to 1000, 1 to 2000, 2 to 5000, 5 above).
	 */
	public static int stepPrice(int price, boolean up) {
		final int[] bands = { 2500, 5000, 100000, 200000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000 };
		final int[] steps = { 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000 };
		int i = 0;
		while (i < bands.length && (up ? price >= bands[i] : price > bands[i]))
			i++;
		int next = up ? price + steps[i] : price - steps[i];
		return next < 0 ? 0 : next;
	}

	// ---------------------------------------------------------------- 数量, 金额

	/**
	 * value / unit (unit <= 0 counts as 1) in at most maxLen digits, shortened with 万 and 亿;
	 * with signed a positive value gets '+'. 0 gives NO_VALUE.
	 */
	public static String formatVolume(long value, int status, int unit, int maxLen, boolean signed) {
		if (value == 0)
			return NO_VALUE;
		if (unit > 1)
			value /= unit;
		String sign = value < 0 ? "-" : (signed ? "+" : "");
		long abs = Math.abs(value);
		String text = String.valueOf(abs);
		if (text.length() > maxLen) {
			if (abs < 100000000L)
				text = shorten(abs, 10000L, maxLen) + "万";
			else
				text = shorten(abs, 100000000L, maxLen) + "亿";
		}
		return sign + text;
	}

	/** abs / div with as many decimals (at most 2) as fit into maxLen characters */
	private static String shorten(long abs, long div, int maxLen) {
		int whole = String.valueOf(abs / div).length();
		int decimals = Math.max(0, Math.min(2, maxLen - whole - 2));
		return BigDecimal.valueOf(abs).divide(BigDecimal.valueOf(div), decimals, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatVolume(long value, int status, int unit, boolean signed) {
		return formatVolume(value, status, unit, 6, signed);
	}

	public static String formatVolume(long value, boolean signed) {
		return formatVolume(value, 0, 1, 6, signed);
	}

	public static String formatAmount(long value, int status, int unit, int maxLen, boolean signed) {
		return formatVolume(value, status, unit, maxLen, signed);
	}

	public static String formatAmount(long value) {
		return formatVolume(value, 0, 1, 6, false);
	}

	public static String formatLargeNumber(double value, int status, int unit, int maxLen, boolean signed) {
		return formatVolume(Math.round(value), status, unit, maxLen, signed);
	}

	public static String formatScaledNumber(long value, int status, int unit, int maxLen, boolean signed) {
		return formatVolume(value, status, unit, maxLen, signed);
	}

	public static String formatPosition(long value, int status, int unit, int maxLen, boolean signed) {
		return formatVolume(value, status, unit, maxLen, signed);
	}

	public static String formatNumber(long value, int status, int unit, boolean signed) {
		return formatVolume(value, status, unit, 6, signed);
	}

	public static String formatCount(long value, int status, int unit) {
		return formatVolume(value, status, unit, 6, false);
	}

	// ---------------------------------------------------------------- 涨跌幅

	/**
	 * change * 100 / base with two decimals, and '%' when percent is set. NO_VALUE when base is 0,
	 * or when dash is set and current is 0 (no trade yet).
	 */
	public static String formatChange(long change, long base, long current, boolean dash, boolean percent) {
		if (base == 0 || (dash && current == 0))
			return NO_VALUE;
		String text = BigDecimal.valueOf(change * 100).divide(BigDecimal.valueOf(base), 2, RoundingMode.HALF_UP).toPlainString();
		return percent ? text + "%" : text;
	}

	public static String formatChangePercent(long change, long base, long current, boolean dash, boolean percent) {
		return formatChange(change, base, current, dash, percent);
	}

	public static String formatChangeRate(long change, long base, long current, boolean dash, boolean percent) {
		return formatChange(change, base, current, dash, percent);
	}

	public static String formatPercent(long change, long base, long current, boolean dash, boolean percent) {
		return formatChange(change, base, current, dash, percent);
	}

	/** 换手率: volume * 100 / shares */
	public static String formatTurnover(long volume, long shares, boolean percent) {
		return formatChange(volume, shares, volume, false, percent);
	}

	/** value in 1/100 with two decimals, '+' before a positive value when signed */
	public static String formatValue(int value, boolean signed, boolean percent) {
		String text = BigDecimal.valueOf(value, 2).toPlainString();
		if (signed && value > 0)
			text = "+" + text;
		return percent ? text + "%" : text;
	}

	// ---------------------------------------------------------------- 日期, 时间

	/** yyyyMMdd -> yyyy-MM-dd */
	public static String formatDate(String date) {
		if (date == null || date.length() != 8)
			return date;
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	/** HHmmss or HHmm -> HH:mm */
	public static String formatTime(String time) {
		if (time == null || time.length() == 0)
			return time;
		String t = time.length() <= 4 ? "0000".substring(time.length()) + time : "000000".substring(Math.min(6, time.length())) + time;
		return t.substring(0, 2) + ":" + t.substring(2, 4);
	}

	// ---------------------------------------------------------------- 颜色

	/** 与参考价比较: higher red, lower green, equal or no price white */
	public static int getPriceColor(long price, long ref) {
		if (price == 0 || price == ref)
			return COLOR_EQUAL;
		return price > ref ? COLOR_UP : COLOR_DOWN;
	}

	public static int getPriceColor(String price, String ref) {
		try {
			double p = Double.parseDouble(price.trim());
			double r = Double.parseDouble(ref.trim());
			if (p == 0 || p == r)
				return COLOR_EQUAL;
			return p > r ? COLOR_UP : COLOR_DOWN;
		} catch (Exception e) {
			return COLOR_EQUAL;
		}
	}

	public static int priceColor(long price, long ref) {
		return getPriceColor(price, ref);
	}

	public static int priceColor(String price, String ref) {
		return getPriceColor(price, ref);
	}

	public static int colorFor(long price, long ref) {
		return getPriceColor(price, ref);
	}

	/** 按正负取色 */
	public static int getChangeColor(double value) {
		if (value == 0)
			return COLOR_EQUAL;
		return value > 0 ? COLOR_UP : COLOR_DOWN;
	}

	public static int getValueColor(double value) {
		return getChangeColor(value);
	}

	public static int getColor(double value) {
		return getChangeColor(value);
	}

	public static int getMoodColor(double value) {
		return getChangeColor(value);
	}

	// ---------------------------------------------------------------- 图标

	/** 按文件名读取 assets 中的图片, 没有时返回 null */
	public static Bitmap loadBitmap(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName.trim());
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			Logger.logError(TAG, "image not found: " + fileName);
			return null;
		}
	}

	public static Bitmap getTabIcon(Context context, String fileName) {
		return loadBitmap(context, fileName);
	}

	public static Bitmap getChoiceIcon(Context context, String fileName) {
		return loadBitmap(context, fileName);
	}
}
