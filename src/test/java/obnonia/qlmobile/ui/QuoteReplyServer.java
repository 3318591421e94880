package obnonia.qlmobile.ui;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.ByteCipher;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;

/**
 * A loopback quote server for the job tests: each request frame gets the body its Answer gives
 * (null: no reply), framed by PacketCodec with the request's header echo. The requests are kept.
 */
class QuoteReplyServer {

    interface Answer {
        byte[] reply(PacketHeader head, byte[] body);
    }

    /** Record fields sent for a stock: market, code, short name, decimals, prev close, last, change. */
    static final byte[] IDS = {9, 10, 12, 19, 1, 5, 17};

    final List<PacketHeader> heads = Collections.synchronizedList(new ArrayList<PacketHeader>());
    final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<byte[]>());
    private final ServerSocket listener;

    QuoteReplyServer(final Answer answer) throws Exception {
        listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread() {
            public void run() {
                try {
                    while (true)
                        serve(listener.accept(), answer);
                } catch (Exception e) {
                    // closed
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    String address() {
        return "127.0.0.1:" + listener.getLocalPort();
    }

    void close() throws Exception {
        listener.close();
    }

    /** The last request of main type 145 and this child type, or null. */
    byte[] last(int childType) {
        synchronized (heads) {
            for (int i = heads.size() - 1; i >= 0; i--)
                if (heads.get(i).mainType == 145 && heads.get(i).childType == childType)
                    return bodies.get(i);
        }
        return null;
    }

    private void serve(final Socket s, final Answer answer) {
        Thread t = new Thread() {
            public void run() {
                try {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    byte[] buf = new byte[65552];
                    int len = 0;
                    int n;
                    while ((n = in.read(buf, len, buf.length - len)) > 0) {
                        len += n;
                        PacketHeader head = new PacketHeader();
                        while (len >= 16 && PacketCodec.parseHeader(buf, len, head) > 0) {
                            int size = 16 + head.bodyLength;
                            byte[] body = new byte[head.bodyLength];
                            if (head.crypt == 1)
                                ByteCipher.decrypt(buf, 16, head.bodyLength, body, 0, head.bodyLength, ByteCipher.defaultKey);
                            else
                                System.arraycopy(buf, 16, body, 0, head.bodyLength);
                            heads.add(head);
                            bodies.add(body);
                            byte[] reply = head.mainType == 0 ? new byte[0] : answer.reply(head, body);
                            if (reply != null)
                                out.write(frame(head, reply));
                            len -= size;
                            System.arraycopy(buf, size, buf, 0, len);
                            head = new PacketHeader();
                        }
                    }
                    s.close();
                } catch (Exception e) {
                    // the client went away
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static byte[] frame(PacketHeader head, byte[] body) {
        byte[] buf = new byte[16 + body.length];
        System.arraycopy(body, 0, buf, 16, body.length);
        PacketCodec.buildCompressiblePacket((byte) head.mainType, (byte) head.childType, head.requestType,
                0x321, head.requestCode, buf, 0, buf.length, (byte) 0);
        buf[15] |= 0x40;
        return buf;
    }

    /** One record of IDS; prices in units of 10^-decimals. */
    static byte[] stock(int market, String code, String name, int decimals, int prevClose, int last) {
        byte[] r = new byte[1 + 8 + 16 + 3 + 4 + 4 + 4];
        r[0] = (byte) market;
        byte[] c = code.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(c, 0, r, 1, c.length);
        for (int i = 0; i < name.length(); i++)
            ByteUtils.writeChar(r, 9 + i * 2, name.charAt(i));
        r[25] = (byte) decimals;
        ByteUtils.writeInt(r, 28, prevClose);
        ByteUtils.writeInt(r, 32, last);
        ByteUtils.writeInt(r, 36, last - prevClose);
        return r;
    }

    /** The parts joined. */
    static byte[] join(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts)
            n += p.length;
        byte[] out = new byte[n];
        n = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, n, p.length);
            n += p.length;
        }
        return out;
    }

    /** 145/17 reply: echo of market, type, sort; total, start, rows; IDS; the records. */
    static byte[] sortedList(byte[] request, byte[]... records) {
        byte[] head = new byte[10 + IDS.length];
        System.arraycopy(request, 0, head, 0, 3);
        ByteUtils.writeShort(head, 3, (short) records.length);
        ByteUtils.writeShort(head, 7, (short) records.length);
        head[9] = (byte) IDS.length;
        System.arraycopy(IDS, 0, head, 10, IDS.length);
        return join(head, join(records));
    }

    /** 145/10 reply: IDS, one record. */
    static byte[] detail(byte[] record) {
        byte[] head = new byte[1 + IDS.length];
        head[0] = (byte) IDS.length;
        System.arraycopy(IDS, 0, head, 1, IDS.length);
        return join(head, record);
    }

    /** A short in two bytes, an int in four (the app's byte order). */
    static byte[] s16(int v) {
        byte[] b = new byte[2];
        ByteUtils.writeShort(b, 0, (short) v);
        return b;
    }

    static byte[] s32(int v) {
        byte[] b = new byte[4];
        ByteUtils.writeInt(b, 0, v);
        return b;
    }

    static byte[] s64(long v) {
        byte[] b = new byte[8];
        ByteUtils.writeLong(b, 0, v);
        return b;
    }
}
