package app.model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文及本地数据加解密.
 * A keystream cipher (AES/CTR, zero counter start) keyed by the first 16 bytes of the key: the
 * output has the length of the input, and the same call both encrypts and decrypts. Every
 * method returns the output length, or a negative value on error; src and dst may be the same
 * buffer.
 */
public class ByteCipher {
	/** The fixed key of the login-stage frames and of the data saved on the device. */
	public static final byte[] defaultKey = "QL-mobile-key-01".getBytes(StandardCharsets.US_ASCII);
	public static final byte[] DEFAULT_KEY = defaultKey;
	public static final byte[] KEY = defaultKey;
	public static final byte[] key = defaultKey;
	/** Key of the trade login replies (144/20, 144/21). */
	public static final byte[] loginKey = defaultKey;
	/** Key of the trade key exchange (146/0), before the session key is set. */
	public static final byte[] initialKey = defaultKey;

	private static final SecureRandom random = new SecureRandom();

	public static int transform(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long dstCap, byte[] key) {
		if (src == null || dst == null || key == null || key.length < 16 || len < 0)
			return -1;
		if (len > dstCap || dstOff + len > dst.length)
			return -2;
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
			byte[] out = cipher.doFinal(src, srcOff, len);
			System.arraycopy(out, 0, dst, dstOff, len);
			return len;
		} catch (Exception e) {
			return -3;
		}
	}

	public static int encode(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long dstCap, byte[] key) {
		return transform(src, srcOff, len, dst, dstOff, dstCap, key);
	}

	public static int decrypt(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long dstCap, byte[] key) {
		return transform(src, srcOff, len, dst, dstOff, dstCap, key);
	}

	public static int crypt(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long dstCap, byte[] key) {
		return transform(src, srcOff, len, dst, dstOff, dstCap, key);
	}

	public static int encryptBlock(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long dstCap, byte[] key) {
		return transform(src, srcOff, len, dst, dstOff, dstCap, key);
	}

	public static int decryptBlock(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long dstCap, byte[] key) {
		return transform(src, srcOff, len, dst, dstOff, dstCap, key);
	}

	/** Derives a key of outLen (at most 16) bytes from the first len bytes of src (MD5). */
	public static void wrapKey(byte[] src, int len, byte[] outKey, int outLen) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(src, 0, len);
			System.arraycopy(md.digest(), 0, outKey, 0, Math.min(outLen, 16));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Fills the first len bytes of buf with random bytes. */
	public static void fillRandom(byte[] buf, int len) {
		byte[] tmp = new byte[len];
		random.nextBytes(tmp);
		System.arraycopy(tmp, 0, buf, 0, len);
	}
}
