package obnonia.qlmobile.tools;

import android.text.format.Time;

import obnonia.qlmobile.net.ByteUtils;

/** Static utility methods. */
public final class Utils {

	/**
	 * Value that follows key and the assign char in a list of pairs separated
	 * by delim, or an empty string.
	 */
	public static final String extractValue(String s, String key, char assign, char delim) {
		if (s == null)
			return "";
		int keyLen = key.length();
		int keyPos = s.indexOf(key);
		if (keyPos >= 0) {
			// The key must start the string or follow delim, and only its first occurrence is
			// tried, e.g. key "b" in "ab=1;b=2" yields "".
			if (keyPos > 0 && s.charAt(keyPos - 1) != delim)
				return "";
			int start = keyPos + keyLen;
			if (start >= s.length() || s.charAt(start) != assign)
				return "";
			start++;
			int len = s.length();
			int end = start;
			while (end < len && s.charAt(end) != delim)
				end++;
			if (end > start)
				return s.substring(start, end);
		}
		return "";
	}

	/** Integer value of extractValue, or zero. */
	public static final int parseValue(String s, String key, char assign, char delim) {
		int value = 0;
		try {
			// Missing, empty or non-numeric values all give 0.
			value = Integer.parseInt(extractValue(s, key, assign, delim));
		} catch (NumberFormatException e) {
		}
		return value;
	}

	/** Decode utf-16 zero-terminated byte array to string. */
	public static String bytesToString(byte[] bbuf, int offset, int length) {
		// Reads 2 * length bytes; a zero char ends the string early.
		char[] chars = new char[length];
		int len = copyUtf16(chars, 0, bbuf, offset, length);
		return new String(chars, 0, len);
	}

	/** Length of byte array up to first 0. */
	public static int byteLength(byte[] bytes, int offset, int max) {
		int len = Math.min(bytes.length - offset, max);
		for (int i = 0; i < len; i++) {
			if (bytes[i + offset] == 0)
				return i;
		}
		return len;
	}

	public static int bytesLength(byte[] bytes) {
		return byteLength(bytes, 0, bytes.length);
	}

	public static void clearBytesRange(byte[] b, int offset, int count) {
		count = Math.min(b.length - offset, count);
		for (int i = 0; i < count; i++)
			b[offset + i] = 0;
	}

	public static void zeroBytes(byte[] b) {
		clearBytesRange(b, 0, b.length);
	}

	public static void clearIntRange(int[] a, int offset, int count) {
		count = Math.min(a.length - offset, count);
		for (int i = 0; i < count; i++)
			a[offset + i] = 0;
	}

	public static void clearInts(int[] a) {
		for (int i = 0, len = a.length; i < len; i++)
			a[i] = 0;
	}

	// Transfers at most destLen, stopping at NULL. Returns characters copied.
	public static int copyUtf16(char[] dest, int destOffset, byte[] source,
			int srcOffset, int destLen) {
		int n = Math.min(dest.length - destOffset, destLen);
		for (int i = 0; i < n; i++) {
			// Two bytes per char; a zero is stored but not counted.
			char ch = ByteUtils.readChar(source, srcOffset + 2 * i);
			dest[destOffset + i] = ch;
			if (ch == 0)
				return i;
		}
		return n;
	}

	// Copies until either array ends, stopping at NULL. Returns bytes copied
	// before it.
	public static int copyBytes(byte[] dest, int destOffset, byte[] source,
			int srcOffset, int destLen) {
		int n = Math.min(source.length - srcOffset, dest.length - destOffset);
		for (int i = 0; i < n; i++) {
			dest[destOffset + i] = source[srcOffset + i];
			if (source[srcOffset + i] == 0)
				return i;
		}
		return n;
	}

	/**
	 * Byte array comparison. Does not check beyond zero bytes. Returns 0 when
	 * equal so far.
	 */
	public static int compareBytes(byte[] bytes1, byte[] bytes2, int count) {
		int i = 0;
		while (i < count) {
			// Bytes are signed, so values 0x80 and up sort below smaller ones.
			int diff = bytes1[i] - bytes2[i];
			if (diff < 0)
				return -1;
			if (diff > 0)
				return 1;
			if (bytes1[i] == 0)
				return 0;
			i++;
		}
		return 0;
	}

	/** Locate a byte array within another. */
	public static int indexOfBytes(byte[] container, int from, byte[] search,
			int cmax) {
		// search counts only up to its first zero byte, and the scan stops at a zero in container.
		int lim = Math.min(bytesLength(search), cmax);
		int i = from;
		int len = cmax;
		while (container[i] != 0) {
			if (len <= 0)
				break;
			// not enough room left for a match
			if (cmax + from - i < lim)
				break;
			if (container[i] == search[0]) {
				int j = 1;
				int k = i + 1;
				while (j < lim && container[k] == search[j]) {
					k++;
					j++;
				}
				if (j == lim)
					return i;
			}
			i++;
			len--;
			if (i >= container.length)
				break;
		}
		return -1;
	}

	/** Locate a char in a String. */
	public static int indexOfChar(String s, int from, int cmax, char search) {
		for (int i = 0; i < cmax; i++) {
			if (s.charAt(from + i) == search)
				return from + i;
		}
		return -1;
	}

	/** Position of zero-byte in region, or region size if there's no such. */
	public static int findNullIndex(byte[] b, int offset, int maxSize) {
		for (int i = 0; i < maxSize; i++) {
			if (b[offset + i] == 0)
				return i;
		}
		return maxSize;
	}

	/**
	 * base 10 representation of x * 1e-4.
	 **/
	public static String formatFixed(long scaled, int digits) {
		StringBuffer buf = new StringBuffer();
		appendFixed(buf, scaled, digits);
		return buf.toString();
	}

	/**
	 * base 10 representation of x * 1e-4.
	 **/
	public static void appendFixed(StringBuffer buf, long scaled,
			int digits) {
		if (scaled < 0) {
			buf.append('-');
			appendFixed(buf, -scaled, digits);
		} else if (digits <= 0) {
			// Rounds half up to a whole number, e.g. 12345 gives "1".
			buf.append((scaled + 5000) / 10000);
		} else {
			buf.append(scaled / 10000);

			// Decimals are capped at 4. E.g. 12345 with 2 digits: (2345 + 50) / 100 + 100 = 123,
			// whose lead '1' becomes '.', giving "1.23".
			long mod = powerOfTen(digits);
			if (mod > 10000)
				mod = 10000;
			long mul = 10000 / mod;
			long frac = scaled % 10000; // properly in range

			int start = buf.length();
			buf.append((frac + mul / 2) / mul + mod);
			buf.setCharAt(start, '.');
		}
	}

	/** Format a number of minutes as HH:MM. */
	public static final String formatHourMinute(int span) {
		StringBuffer buf = new StringBuffer();
		// Adding 100 and dropping the lead digit zero-pads. E.g. 125 builds "02105", then becomes
		// "02:05".
		buf.append(100 + span / 60);
		buf.deleteCharAt(0);
		buf.append(100 + span % 60);
		buf.setCharAt(2, ':');
		return buf.toString();
	}

	/**
	 * Render two integers to a string as a pair.
	 **/
	public static final String formatPair(int a, int b) {
		StringBuffer buf = new StringBuffer();
		// Pads only one zero, e.g. 930 and 1130 give "0930-1130".
		if (a < 1000)
			buf.append('0');
		buf.append(a);
		buf.append('-');
		if (b < 1000)
			buf.append('0');
		buf.append(b);
		return buf.toString();
	}

	/** Convert integer to two-digit string, prepending zero if necessary. */
	public static final String padTwoDigits(int whole) {
		StringBuffer buf = new StringBuffer();
		if (whole < 10) {
			buf.append("0");
			buf.append(whole);
		} else {
			buf.append(whole);
		}
		return buf.toString();
	}

	/** Efficient conversion of int to string. */
	public static final String intToString(int i) {
		return new StringBuffer().append(i).toString();
	}

	/** Efficient conversion of long to string. */
	public static final String longToString(long l) {
		return new StringBuffer().append(l).toString();
	}

	/**
	 * Number of decimal digits of the absolute value. Limited to the number
	 * of available POWERS_OF_TEN.
	 */
	public static final int decimalDigits(long val) {
		if (val < 0)
			val = -val;
		// E.g. 0 or 9 gives 1, and 1000 gives 4; 1e18 and above give 18.
		for (int idx = 0; idx < POWERS_OF_TEN.length; idx++) {
			if (val < POWERS_OF_TEN[idx])
				return idx + 1;
		}
		return POWERS_OF_TEN.length;
	}

	/**
	 * The value itself, or a zero with the given number of decimals when the
	 * value is empty.
	 * */
	public static final String padDecimal(String value, int decimals) {
		StringBuffer buf = new StringBuffer();
		if (value.length() <= 0) {
			if (decimals == 0)
				buf.append("0");
			else {
				buf.append("0.");
				for (int i = 0; i < decimals; i++)
					buf.append("0");
			}
		} else
			buf.append(value);
		return buf.toString();
	}

	/** Parse a float; empty is zero, and so is anything unparsable. */
	public static final Float parseFloat(String s) {
		String str = s.length() <= 0 ? "0.00" : s;
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return 0.0F;
		}
	}

	/** Parse a double; empty is zero. */
	public static final double parseDouble(String s) {
		// Unlike parseFloat, unparsable text throws NumberFormatException here.
		return Double.parseDouble(s.length() <= 0 ? "0.00" : s);
	}

	/** Integer power of ten. Negative in, 1 out. */
	public static final long powerOfTen(int n) {
		if (n <= 0)
			return 1;
		// Larger n is clamped to 1e18.
		if (n > POWERS_OF_TEN.length)
			return POWERS_OF_TEN[POWERS_OF_TEN.length - 1];
		return POWERS_OF_TEN[n - 1];
	}

	/** Powers of ten for efficient String conversion. */
	public static final long[] POWERS_OF_TEN = { 10l, 100l, 1000l, 10000l,
			100000l, 1000000l, 10000000l, 100000000l, 1000000000l,
			10000000000l, 100000000000l, 1000000000000l, 10000000000000l,
			100000000000000l, 1000000000000000l, 10000000000000000l,
			100000000000000000l, 1000000000000000000l, // max long
	};

	/** Zero dest, then copy len bytes of source into it. */
	public static void copyBytesZeroed(byte[] dest, byte[] source, int len) {
		// len must fit both arrays.
		zeroBytes(dest);
		for (int i = 0; i < len; i++)
			dest[i] = source[i];
	}

	/** Zero dest from pad on, then copy destLen bytes of source there. */
	public static void copyBytesPadded(byte[] dest, byte[] source, int pad,
			int destLen) {
		// The clear is clamped to the array end.
		clearBytesRange(dest, pad, dest.length);
		for (int i = 0; i < destLen; i++)
			dest[i + pad] = source[i];
	}

	public static final int parseIntFieldOr(String s, int index, char delim, int def) {
		return parseIntFieldOrDelim(s, index, delim, '\0', def);
	}
	
	public static final int parseIntFieldOrDelim(String s, int index, char delim, char origDelim, int def) {
		String ret = Utils.extractFieldWithDelim(s, index, delim, origDelim);
		try {
			return Integer.parseInt(ret);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Parse integer or zero. */
	public static final int parseIntField(String s, int index, char delim) {
		return parseIntFieldWithDelim(s, index, delim, '\0');
	}

	/**
	 * Parse integer field string and return a value of zero if it does not
	 * contain a valid integer string. Conflates an absent field with a zero
	 * value.
	 **/
	public static final int parseIntFieldWithDelim(String s, int index,
			char delim, char origDelim) {
		String ret = Utils.extractFieldWithDelim(s, index, delim, origDelim);
		try {
			return Integer.parseInt(ret);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Return a token in a string at index position. Tokens are separated by
	 * delim. Trim blanks. Terminates at \n, like a line of a table file.
	 **/
	public static final String extractField(String s, int index, char delim) {
		return extractFieldWithDelim(s, index, delim, '\0');
	}

	/**
	 * Like extractField, but the field also ends at origDelim.
	 **/
	public static final String extractFieldWithDelim(String s, int index, char delim,
			char origDelim) {
		int len = s.length();
		int left = 0;
		// Fields are 1-based; index 1 or less is the first field.
		if (index > 1) {
			while (left < len) {
				char ch = s.charAt(left);
				left++;
				if (ch == '\n' || ch == origDelim)
					break;
				if (ch == delim && --index == 1)
					break;
			}
		}
		int pos = left;
		while (pos < len) {
			char ch = s.charAt(pos);
			if (ch == '\n' || ch == origDelim || ch == delim)
				break;
			pos++;
		}
		while (left < pos && s.charAt(left) == ' ')
			left++;
		// Trims trailing blanks; the ++pos below restores the exclusive end.
		while (--pos > left && s.charAt(pos) == ' ')
			;
		if (left < ++pos)
			return s.substring(left, pos);
		else
			return "";
	}

	public static int compareRegion(String s1, String s2, int offset2, int len) {
		// s2 must hold offset2 + n chars.
		int n = Math.min(s1.length(), len);
		for (int i = 0; i < n; i++) {
			int diff = s1.charAt(i) - s2.charAt(offset2 + i);
			if (diff < 0)
				return -1;
			if (diff > 0)
				return 1;
		}
		// s1 longer than the compared region sorts after it.
		if (n < s1.length()) // i.e. s1.length() > n
			return 1;
		if (n < len) // i.e. len > n
			return -1;
		return 0; // lengths equal up to s1.length()
	}

	/**
	 * Current GMT+8 date (YYYYMMDD-style) in the high and time (HHMMSS) in
	 * the low 32 bits.
	 */
	public static final long currentTimestamp() {
		Time now = new Time("GMT+8");
		now.setToNow();
		// Time.month is 0-based, so the middle two digits run 00 to 11.
		long upper = (long) (now.year * 10000 + now.month * 100 + now.monthDay) << 32;
		// Time goes in the low word as HHMMSS, e.g. 14:05:09 is 140509.
		return (upper & 0xFFFFFFFF00000000l)
				+ (now.hour * 10000 + now.minute * 100 + now.second);
	}

	public static final long packInts(int desDays, int seconds) {
		long days = (long) desDays << 32;
		// highInt and lowInt split the value back; seconds should be non-negative, or they borrow
		// from the high word.
		return (days & 0xFFFFFFFF00000000l) + seconds;
	}

	public static final int highInt(long value) {
		return (int) (value >> 32);
	}

	public static final int lowInt(long value) {
		return (int) (value & 0xFFFFFFFF);
	}

	public static final String formatDateTime(long value) {
		int high = highInt(value);
		int low = lowInt(value);
		// High word as YYYYMMDD, low as HHMMSS, e.g. low 140509 gives "14:05:09".
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", high / 10000,
				(high / 100) % 100, high % 100, low / 10000, (low / 100) % 100,
				low % 100);
	}
}
