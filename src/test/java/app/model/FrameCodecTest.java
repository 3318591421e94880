/*
 * Round-trips frames through the packet codec, the cipher and the compressor. Each test writes a
 * body after a 16-byte header area, builds the frame in the same buffer, parses the header back,
 * and undoes the body transform with the matching routine. The body helper fills bytes from a
 * repeating sixteen-character pattern, so bodies are predictable and the 600-byte one compresses
 * well.
 */
package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameCodecTest {

    private static byte[] body(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // i % 16 cycles through the pattern: a 40-byte body is the pattern twice followed by
            // its first eight characters.
            b[i] = (byte) ("0123456789abcdef".charAt(i % 16));
        }
        return b;
    }

    /** A login-stage frame (cipher flag 1) decrypts back with the fixed key, in place and at the same length. */
    @Test
    public void encryptedFrameDecryptsBack() {
        byte[] plain = body(40);
        byte[] buf = new byte[200];
        // The body starts at offset 16, after the header area, and the frame length passed on is
        // 16 plus the body length.
        System.arraycopy(plain, 0, buf, 16, plain.length);

        // The last argument is cipher flag 1, which the parsed header reports back as cryptFlag.
        // The body is transformed in place, so the returned size equals the input length of 56.
        int size = PacketCodec.buildCompressiblePacket((byte) 144, (byte) 6, (byte) 0, 0x123, 5, buf, 0, 16 + plain.length, (byte) 1);
        assertEquals(16 + plain.length, size);
        // The body bytes differing from the plain ones shows the cipher ran.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(buf, 16, size)));

        PacketHeader head = new PacketHeader();
        // parseHeader is expected to return 1 here and to fill head with the flags and the body
        // length.
        assertEquals(1, PacketCodec.parseHeader(buf, size, head));
        assertEquals(1, head.cryptFlag);
        // Decrypts in place with the fixed key, with source and target both at offset 16.
        int len = ByteCipher.decrypt(buf, 16, head.bodyLength, buf, 16, head.bodyLength, ByteCipher.KEY);
        assertEquals(plain.length, len);
        assertArrayEquals(plain, Arrays.copyOfRange(buf, 16, 16 + len));
    }

    /** The trade session key: the peer that wraps the same bytes gets the same key, other bytes another key. */
    @Test
    public void sessionKeyDependsOnWrappedBytes() {
        byte[] k1 = new byte[17];
        byte[] k2 = new byte[17];
        byte[] k3 = new byte[17];
        ByteCipher.wrapKey("abcdef".getBytes(), 6, k1, 16);
        ByteCipher.wrapKey("abcdef".getBytes(), 6, k2, 16);
        ByteCipher.wrapKey("abcdeg".getBytes(), 6, k3, 16);
        // The same input bytes give identical keys, while changing only the last character gives a
        // different key.
        assertArrayEquals(k1, k2);
        assertFalse(Arrays.equals(k1, k3));

        byte[] plain = body(30);
        byte[] data = plain.clone();
        ByteCipher.encryptBlock(data, 0, data.length, data, 0, data.length, k1);
        byte[] wrong = data.clone();
        // Decrypting with the key wrapped from other bytes must not recover the plain text.
        ByteCipher.decryptBlock(wrong, 0, wrong.length, wrong, 0, wrong.length, k3);
        assertFalse(Arrays.equals(plain, wrong));
        // data was never touched by the wrong key, and k2 equals k1, so decrypting it gives back
        // the plain text.
        ByteCipher.decryptBlock(data, 0, data.length, data, 0, data.length, k2);
        assertArrayEquals(plain, data);
    }

    /** A frame over 256 bytes goes out compressed (flag 1) and expands back; bad or oversized data is an error. */
    @Test
    public void compressedFrameExpandsBack() {
        byte[] plain = body(600);
        byte[] buf = new byte[16 + plain.length];
        System.arraycopy(plain, 0, buf, 16, plain.length);

        // The 600-byte body takes the compressed path, so the returned size must be smaller than
        // the 616-byte input.
        int size = PacketCodec.buildCompressedPacket(145, 51, 0, 0x123, 7, buf, 0, buf.length, 0, 1, 0);
        assertTrue(size > 16 && size < buf.length);

        PacketHeader head = new PacketHeader();
        assertEquals(1, PacketCodec.parseHeader(buf, size, head));
        assertEquals(1, head.zipFlag);
        // The copy has 100 spare bytes beyond the body; the expand and inflate calls are given
        // only bodyLength bytes of it.
        byte[] zipped = new byte[head.bodyLength + 100];
        System.arraycopy(buf, 16, zipped, 0, head.bodyLength);

        byte[] out = new byte[8000];
        // expand restores all 600 bytes into the 8000-byte output.
        int len = new Compressor().expand(zipped, head.bodyLength, out, 8000);
        assertEquals(plain.length, len);
        assertArrayEquals(plain, Arrays.copyOf(out, len));

        // An output limit of 100 is below the 600 expanded bytes, so expand must report a
        // non-positive result.
        assertTrue(new Compressor().expand(zipped, head.bodyLength, out, 100) <= 0);
        // Flipping bits of the first byte corrupts the stream, so inflate must fail with a
        // non-positive result.
        zipped[0] ^= 0x55;
        assertTrue(new Compressor().inflate(zipped, head.bodyLength, out, 8000) <= 0);
    }
}
