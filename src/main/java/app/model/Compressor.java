package app.model;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 报文压缩/解压缩 (zlib).
 * Each call returns the output length, or a value <= 0 when the data is bad or does not fit
 * into dstCap bytes.
 */
public class Compressor {

	public int compress(byte[] src, int srcLen, byte[] dst, int dstCap) {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(src, 0, srcLen);
			deflater.finish();
			int len = deflater.deflate(dst, 0, Math.min(dstCap, dst.length));
			return deflater.finished() ? len : -1;
		} finally {
			deflater.end();
		}
	}

	public int expand(byte[] src, int srcLen, byte[] dst, int dstCap) {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(src, 0, srcLen);
			int len = inflater.inflate(dst, 0, Math.min(dstCap, dst.length));
			return inflater.finished() ? len : -1;
		} catch (DataFormatException e) {
			return -2;
		} finally {
			inflater.end();
		}
	}

	public int inflate(byte[] src, int srcLen, byte[] dst, int dstCap) {
		return expand(src, srcLen, dst, dstCap);
	}
}
