/*
 * Static helpers that read and write little-endian values (lowest byte at the lowest offset) in
 * byte arrays at a caller-given offset, plus thin System.arraycopy wrappers; a reader and writer
 * of the same width round-trip a value.
 */
package obnonia.qlmobile.net;

public class ByteUtils {
	public static byte readByte(byte[] b, int off) {
		return b[off];
	}

	/**
	 * Returns 0 when off is at or past the array end rather than throwing; otherwise the low byte
	 * comes from off and the high byte from off + 1.
	 */
	public static char readChar(byte b[], int off) {
		if (off >= b.length) {
			return (char) 0;
		} else {
			return (char) (b[off] & 0xFF | (b[off + 1] << 8) & 0xFF00);
		}
	}

	/**
	 * Each byte is masked before shifting so a negative byte such as 0x80 does not sign-extend
	 * into higher bits; bytes {0x78, 0x56, 0x34, 0x12} give 0x12345678.
	 */
	public static int readInt(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] << 8 & 0xFF00)
				| (b[off + 2] << 16 & 0xFF0000) | (b[off + 3] << 24 & 0xFF000000);
	}

	/**
	 * Bytes are widened to long before shifting because an int shift by 32 or more would wrap its
	 * shift distance.
	 */
	public static long readLong(byte[] b, int off) {
		return b[off] & 0xFFL | ((long) b[off + 1] << 8 & 0xFF00L)
				| ((long) b[off + 2] << 16 & 0xFF0000L)
				| ((long) b[off + 3] << 24 & 0xFF000000L)
				| ((long) b[off + 4] << 32 & 0xFF00000000L)
				| ((long) b[off + 5] << 40 & 0xFF0000000000L)
				| ((long) b[off + 6] << 48 & 0xFF000000000000L)
				| ((long) b[off + 7] << 56 & 0xFF00000000000000L);
	}

	public static short readShort(byte[] b, int off) {
		return (short) (b[off] & 0xFF | (b[off + 1] << 8) & 0xFF00);
	}

	/**
	 * Copies out of b into dest, whereas copyFromBytes copies from src into b.
	 */
	public static void copyToBytes(byte[] b, int off, byte[] dest, int destOff,
			int len) {
		System.arraycopy(b, off, dest, destOff, len);
	}

	public static void writeByte(byte[] b, int off, byte v) {
		b[off] = v;
	}

	public static void copyFromBytes(byte[] b, int off, byte[] src,
			int srcOff, int len) {
		System.arraycopy(src, srcOff, b, off, len);
	}

	public static void writeShort(byte[] b, int off, short v) {
		b[off] = (byte) (v & 0xFF);
		b[off + 1] = (byte) (v >> 8 & 0xFF);
	}

	public static void writeChar(byte[] b, int off, char v) {
		b[off] = (byte) (v & 0xFF);
		b[off + 1] = (byte) (v >> 8 & 0xFF);
	}
	
	public static void writeInt(byte[] b, int off, int v) {
		b[off] = (byte) (v & 0xFF);
		b[off + 1] = (byte) (v >> 8 & 0xFF);
		b[off + 2] = (byte) (v >> 16 & 0xFF);
		b[off + 3] = (byte) (v >> 24 & 0xFF);
	}

	public static void writeLong(byte[] b, int off, long v) {
		b[off] = (byte) (v & 0xFFL);
		b[off + 1] = (byte) (v >> 8 & 0xFFL);
		b[off + 2] = (byte) (v >> 16 & 0xFFL);
		b[off + 3] = (byte) (v >> 24 & 0xFFL);
		b[off + 4] = (byte) (v >> 32 & 0xFFL);
		b[off + 5] = (byte) (v >> 40 & 0xFFL);
		b[off + 6] = (byte) (v >> 48 & 0xFFL);
		b[off + 7] = (byte) (v >> 56 & 0xFFL);
	}

}
