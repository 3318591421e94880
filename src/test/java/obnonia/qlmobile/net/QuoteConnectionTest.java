/*
 * Starts a one-connection loopback server on a background thread, points a global_net_class at it,
 * sends RequestSender.sendQuery4 and checks what reaches the main-looper Handler. serve reads the
 * request until its header parses and records it in request, then writes a canned reply or closes;
 * alarmReply builds that reply as a 150/4 frame. The tests cover a normal reply, a frame with one
 * flipped header bit and a dropped connection. A normal reply gives what 100, child and main type
 * in arg1 and arg2, the text in obj and the session adopted; the other two arrive as what -100.
 */
package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.DataTable;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteConnectionTest {

    private static final int SESSION = 0x123;

    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles msg once handleMessage returns, so a copy is kept for the
            // assertions.
            messages.add(Message.obtain(msg));
        }
    };
    private ServerSocket server;
    private final PacketHeader request = new PacketHeader();
    private global_net_class net;

    /** Answers the first request on one loopback connection with reply, or closes it when reply is null. */
    private void serve(final byte[] reply) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the server list; a
        // backlog of 1 is enough for the single client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[9000];
                    int len = 0;
                    // Reads until parseHeader reports a header and at least 16 bytes have arrived,
                    // the same space alarmReply reserves in front of its table.
                    while (PacketCodec.parseHeader(buf, len, request) == 0 || len < 16) {
                        int n = in.read(buf, len, buf.length - len);
                        // The client hung up before a full header arrived.
                        if (n < 0) {
                            return;
                        }
                        len += n;
                    }
                    if (reply != null) {
                        s.getOutputStream().write(reply);
                        s.getOutputStream().flush();
                        // held open until the client hangs up
                        while (in.read(buf) >= 0) {
                        }
                    }
                    s.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        net = new global_net_class(new QLMobile());
        // The server list holds only the loopback socket just bound.
        net.setServerList(new String[]{"127.0.0.1:" + server.getLocalPort()}, 1);
        net.setHandler(handler);
    }

    private static byte[] alarmReply(String text) {
        DataTable table = new DataTable();
        table.setInt(16, 0);
        table.setString(28, text);
        byte[] buf = new byte[1024];
        // The table is encoded after a 16-byte gap. sendPacket receives all len + 16 bytes with a
        // 150/4 header carrying SESSION and returns the finished frame's length, which is then
        // copied out.
        int len = table.encode(buf, 16, buf.length - 16);
        len = PacketCodec.sendPacket(150, 4, 0, SESSION, 0, buf, 0, len + 16, 0);
        byte[] frame = new byte[len];
        System.arraycopy(buf, 0, frame, 0, len);
        return frame;
    }

    private Message awaitMessage() throws InterruptedException {
        assertTrue(Waiting.until(() -> !messages.isEmpty()));
        // A reply or a failure must produce exactly one message.
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    @After
    public void tearDown() throws Exception {
        if (net != null) {
            net.disconnect();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void alarmRequestIsAnsweredThroughTheHandler() throws Exception {
        serve(alarmReply("已删除"));
        RequestSender.sendQuery4(net, "13800000000", 0, "600000");

        Message msg = awaitMessage();
        assertEquals(150, request.mainType);
        assertEquals(4, request.childType);
        // what 100 marks a parsed reply, and the text of the table's field 28 arrives as obj.
        assertEquals(100, msg.what);
        assertEquals(4, msg.arg1);
        assertEquals(150, msg.arg2);
        assertEquals("已删除", msg.obj);
        assertEquals(SESSION, net.sessionId);
        assertNotNull(net.getConnection());
    }

    @Test
    public void badChecksumEndsTheConnection() throws Exception {
        byte[] frame = alarmReply("已删除");
        // Flips the low bit of byte 4 of the header; the client must report the parse-error text
        // and drop the connection instead of delivering the reply.
        frame[4] ^= 1;
        serve(frame);
        RequestSender.sendQuery4(net, "13800000000", 0, "600000");

        Message msg = awaitMessage();
        assertEquals(-100, msg.what);
        assertEquals(0, msg.arg1);
        assertEquals("解析数据错误", msg.obj);
        assertEquals(false, net.isConnected());
    }

    @Test
    public void droppedConnectionReachesTheHandler() throws Exception {
        // A null reply makes the server close the socket as soon as the request header is read.
        serve(null);
        RequestSender.sendQuery4(net, "13800000000", 0, "600000");

        Message msg = awaitMessage();
        assertEquals(-100, msg.what);
        assertEquals("网络连接失败！", msg.obj);
    }
}
