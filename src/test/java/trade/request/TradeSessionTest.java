package trade.request;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ByteCipher;
import app.model.DataTable;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;

@RunWith(RobolectricTestRunner.class)
public class TradeSessionTest {

    private QLMobile app;
    private ServerSocket server;

    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @After
    public void tearDown() throws Exception {
        if (app != null && app.tradeSession != null) {
            app.tradeSession.closeConnect();
        }
        if (server != null) {
            server.close();
        }
    }

    /** Reads one whole frame; its body is decrypted with key (null: plain) and decoded. */
    private static DataTable readFrame(InputStream in, PacketHeader head, byte[] key) throws Exception {
        byte[] buf = new byte[9000];
        int len = 0;
        int ret = 0;
        while (len < 16 || (ret = PacketCodec.parseHeader(buf, len, head)) == 0) {
            int n = in.read(buf, len, buf.length - len);
            if (n < 0) {
                throw new EOFException();
            }
            len += n;
        }
        assertEquals(1, ret);
        if (key != null) {
            ByteCipher.decryptBlock(buf, 16, head.bodyLength, buf, 16, head.bodyLength, key);
        }
        DataTable table = new DataTable();
        table.decode(buf, 16, head.bodyLength);
        table.firstRow();
        return table;
    }

    /**
     * Once connected the session sends the key exchange (146/0, initial key); its reply posts 200/0, and the login
     * request the screen then sends goes out under the key the server named.
     */
    @Test
    public void connectSendsKeyExchangeAndLoginUsesServerKey() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
        app.addTradeCode("127.0.0.1:" + server.getLocalPort());

        // As the login button does.
        app.tradeVersion = app.getResources().getText(R.string.trade_version).toString();
        app.tradeSession.setHandler(handler);
        app.tradeSession.connect();

        Socket socket = server.accept();
        socket.setSoTimeout(10000);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();

        PacketHeader head = new PacketHeader();
        DataTable exchange = readFrame(in, head, ByteCipher.initialKey);
        assertEquals(146, head.mainType);
        assertEquals(0, head.subType);
        assertEquals(1, head.cryptFlag);
        assertEquals(app.tradeVersion, exchange.getString(20));

        String serverKey = "server-key-0001";
        DataTable reply = new DataTable();
        reply.setString(21, serverKey);
        byte[] buf = new byte[256];
        int len = reply.encode(buf, 16, buf.length - 16);
        len = PacketCodec.buildPlainPacket(146, 0, 0, 0x77, head.requestCode, buf, 0, len + 16, 0);
        out.write(buf, 0, len);
        out.flush();

        Waiting.until(() -> !messages.isEmpty());
        assertEquals(1, messages.size());
        assertEquals(200, messages.get(0).what);
        assertEquals(0, messages.get(0).arg1);

        app.tradeSession.sendLoginRequest(1, 0, 1, "10001", "123456", 0, "");
        byte[] sessionKey = new byte[17];
        ByteCipher.wrapKey(serverKey.getBytes(), serverKey.length(), sessionKey, 16);
        DataTable login = readFrame(in, head, sessionKey);
        assertEquals(146, head.mainType);
        assertEquals(1, head.subType);
        assertEquals(0x77, head.sessionId);
        assertEquals("10001", login.getString(22));
        assertEquals("123456", login.getString(2));
    }
}
