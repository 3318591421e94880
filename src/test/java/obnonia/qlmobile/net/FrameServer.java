package obnonia.qlmobile.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import obnonia.qlmobile.Waiting;

/**
 * A loopback server for job tests: it records each request frame (main/child type and its body
 * table), answers main/child with the frame given in answer() or else with the body its Answer
 * gives, and pushes frames on request.
 */
public class FrameServer {

    /** The body of the reply to a request (null: no reply). */
    public interface Answer {
        byte[] reply(PacketHeader head, byte[] body);
    }

    public static final int SESSION = 0x321;

    private final ServerSocket server;
    private final Map<Integer, byte[]> answers = new HashMap<Integer, byte[]>();
    private final List<Integer> types = new ArrayList<Integer>();
    private final List<byte[]> bodies = new ArrayList<byte[]>();
    private final Answer answerer;
    private volatile OutputStream out;

    public FrameServer() throws IOException {
        this(null);
    }

    public FrameServer(Answer answer) throws IOException {
        answerer = answer;
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        final Socket s = server.accept();
                        new Thread() {
                            public void run() {
                                serve(s);
                            }
                        }.start();
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public synchronized void answer(int main, int child, byte[] frame) {
        answers.put(main * 1000 + child, frame);
    }

    /** Writes an unrequested frame on the latest connection. */
    public void push(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            out = s.getOutputStream();
            byte[] buf = new byte[65536];
            int len = 0;
            while (true) {
                PacketHeader head = new PacketHeader();
                while (len < 16 || PacketCodec.parseHeader(buf, len, head) != 1) {
                    int n = in.read(buf, len, buf.length - len);
                    if (n < 0) {
                        return;
                    }
                    len += n;
                }
                int size = 16 + head.bodyLength;
                if (head.crypt == 1) {
                    ByteCipher.decrypt(buf, 16, head.bodyLength, buf, 16, head.bodyLength, ByteCipher.defaultKey);
                }
                byte[] body = new byte[65536];
                int bodyLength = head.bodyLength;
                if (head.zip == 1) {
                    bodyLength = new Compressor().expand(Arrays.copyOfRange(buf, 16, size), head.bodyLength, body, body.length);
                } else {
                    System.arraycopy(buf, 16, body, 0, bodyLength);
                }
                byte[] request = Arrays.copyOf(body, bodyLength);
                byte[] reply;
                synchronized (this) {
                    types.add(head.mainType * 1000 + head.childType);
                    bodies.add(request);
                    reply = answers.get(head.mainType * 1000 + head.childType);
                }
                if (reply == null && answerer != null) {
                    byte[] answer = head.mainType == 0 ? new byte[0] : answerer.reply(head, request);
                    reply = answer == null ? null : echo(head, answer);
                }
                System.arraycopy(buf, size, buf, 0, len - size);
                len -= size;
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    /** The body table of the n-th (1-based) request of main/child. */
    public DataTable await(int main, int child, int n) throws InterruptedException {
        byte[] body = awaitBody(main, child, n);
        DataTable table = new DataTable();
        table.decode(body, 0, body.length);
        return table;
    }

    /** The plain body of the n-th (1-based) request of main/child, waiting for it while running the main looper. */
    public byte[] awaitBody(final int main, final int child, final int n) throws InterruptedException {
        final byte[][] body = new byte[1][];
        Waiting.until(() -> (body[0] = nth(main, child, n)) != null);
        if (body[0] == null) {
            throw new AssertionError("request " + main + "/" + child + " #" + n + " not sent: " + types);
        }
        return body[0];
    }

    private synchronized byte[] nth(int main, int child, int n) {
        for (int k = 0, seen = 0; k < types.size(); k++) {
            if (types.get(k) == main * 1000 + child && ++seen == n) {
                return bodies.get(k);
            }
        }
        return null;
    }

    /** The plain body of the last request of main/child, or null. */
    public synchronized byte[] last(int main, int child) {
        int k = types.lastIndexOf(main * 1000 + child);
        return k < 0 ? null : bodies.get(k);
    }

    /** How many requests of main/child came. */
    public synchronized int count(int main, int child) {
        return Collections.frequency(types, main * 1000 + child);
    }

    /** A main/child frame whose body is one table holding the given one-row tables as its rows. */
    public static byte[] frame(int main, int child, DataTable... rows) {
        byte[] buf = new byte[8192];
        DataTable table = new DataTable();
        for (DataTable row : rows) {
            int n = row.encode(buf, 0, buf.length);
            table.mergeBytes(buf, 0, n);
        }
        int len = table.encode(buf, 16, buf.length - 16);
        len = PacketCodec.sendPacket(main, child, 0, SESSION, 0, buf, 0, len + 16, 0);
        byte[] frame = new byte[len];
        System.arraycopy(buf, 0, frame, 0, len);
        return frame;
    }

    /** A reply frame of this body, echoing the request's types and code. */
    private static byte[] echo(PacketHeader head, byte[] body) {
        byte[] buf = new byte[16 + body.length];
        System.arraycopy(body, 0, buf, 16, body.length);
        PacketCodec.buildCompressiblePacket((byte) head.mainType, (byte) head.childType, head.requestType,
                SESSION, head.requestCode, buf, 0, buf.length, (byte) 0);
        buf[15] |= 0x40;
        return buf;
    }
}
