package obnonia.qlmobile.ui;

import java.nio.charset.StandardCharsets;

import obnonia.qlmobile.net.ByteUtils;

/** Quote reply bodies for the job tests' loopback server: stock records and the lists that carry them. */
final class QuoteRecords {

    private QuoteRecords() {
    }

    /** Record fields sent for a stock: market, code, short name, decimals, prev close, last, change. */
    static final byte[] IDS = {9, 10, 12, 19, 1, 5, 17};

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
