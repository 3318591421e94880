package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.ui.MainScreen;
import server.QuoteServer;

/** The start's certify login (144/6) on the quote connection, against the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteLoginTest {

    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles msg after handleMessage, so a copy is kept.
            messages.add(Message.obtain(msg));
        }
    };
    private QuoteServer server;
    private QLMobile app;
    private int mailPort;

    @Before
    public void setUp() throws Exception {
        // a free port for the mail stand-in, which the login reply must hand out
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mailPort = probe.getLocalPort();
        }
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app, "mail=127.0.0.1:" + mailPort);
        // Routes hqNet's messages to handler, so the replies land in messages.
        app.setHqHandler(handler);
    }

    @After
    public void tearDown() {
        app.hqNet.disconnect();
        server.stop();
    }

    private Message awaitMessage() throws InterruptedException {
        assertTrue(Waiting.until(() -> !messages.isEmpty()));
        // a login is followed by the index quotes the stand-in pushes
        return messages.get(0);
    }

    @Test
    public void certifyLoginFillsTheAccountFromTheReply() throws Exception {
        RequestSender.sendCertify6(app.hqNet, app.loginInfo, "13800000000", "123456");

        Message msg = awaitMessage();
        // An accepted login answers with what 100 and arg1 7, together with the welcome text.
        assertEquals(100, msg.what);
        assertEquals(7, msg.arg1);
        assertEquals("欢迎使用行情服务", msg.obj);
        assertEquals("13800000000", app.userId);
        assertEquals(1, app.l2Rights);
        assertEquals(1, app.hkRights);
        assertEquals("127.0.0.1", app.mailServerAddress);
        assertEquals(mailPort, app.mailServerPort);
        assertTrue(app.hqNet.sessionId != 0);
    }

    @Test
    public void wrongPasswordComesBackAsErrorText() throws Exception {
        RequestSender.sendCertify6(app.hqNet, app.loginInfo, "13800000000", "654321");

        Message msg = awaitMessage();
        // A refused login comes back as what 102 with arg1 6, unlike the 100 and 7 of an accepted
        // one.
        assertEquals(102, msg.what);
        assertEquals(6, msg.arg1);
        assertEquals("密码错误", msg.obj);
    }

    @Test
    public void heartbeatReplyLatchesTheSession() throws Exception {
        app.hqNet.connect();
        assertTrue(Waiting.until(() -> app.hqNet.isConnected()));
        app.hqNet.sendHeartbeat();
        // The heartbeat reply alone sets sessionId, and the empty messages list shows that it is
        // not passed on to the handler.
        assertTrue(Waiting.until(() -> app.hqNet.sessionId != 0));
        assertTrue(messages.isEmpty());
    }
}
