package trade.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import trade.core.config.TradeConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeRequestTest {

    /** What the session would have framed and queued. */
    static class Sent {
        int main = -1;
        int sub = -1;
        DataTable table;
    }

    private static QLMobile app() {
        QLMobile app = new QLMobile();
        app.accountData = new AccountData();
        return app;
    }

    private static TradeSession shSession(final Sent sent) {
        return new TradeRequest(app()) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                sent.main = maintype;
                sent.sub = subType;
                sent.table = mdbf;
                return 1;
            }
        };
    }

    private static TradeSession hkSession(final Sent sent) {
        QLMobile app = app();
        app.lockTimeout = 5;    // as MainTabHost sets it from the trade settings
        return new TradeRequestSender(app) {
            /** The frame as queued: header, then the body encrypted with the session key (zero before the key exchange). */
            @Override
            public int addSendData(byte[] data, int off, int size) {
                sent.main = data[off + 12] & 0xff;
                sent.sub = data[off + 13] & 0xff;
                sent.table = RecordingRequest.queuedTable(data, off, size);
                return size;
            }
        };
    }

    /** An order placed through the base type reaches TradeRequest, which builds 146/4 with type, price, code and quantity. */
    @Test
    public void shOrderThroughBaseIsBuiltAndReadBack() {
        Sent sent = new Sent();
        TradeSession session = shSession(sent);

        assertEquals(1, session.submitOrder(1, 1050, "600000", "100"));

        assertEquals(146, sent.main);
        assertEquals(4, sent.sub);
        sent.table.firstRow();
        assertEquals(1, sent.table.getInt(11));
        assertEquals(1050, sent.table.getInt(12));
        assertEquals("600000", sent.table.getString(31));
        assertEquals("100", sent.table.getString(32));
    }

    /** The hk session builds its own order (146/26); a request that only the sh session has sends nothing on it. */
    @Test
    public void eachMarketSendsOnlyItsOwnRequests() {
        Sent sent = new Sent();
        TradeSession session = hkSession(sent);

        session.submitOrder("A123", 1, "00700", "350.2", 1, 100, 0, 2, 0);
        assertEquals(26, sent.sub);
        sent.table.firstRow();
        assertEquals("A123", sent.table.getString(5));
        assertEquals("00700", sent.table.getString(8));
        assertEquals("350.2", sent.table.getString(20));

        sent.sub = -1;
        assertEquals(0, session.submitOrder(1, 1050, "600000", "100"));
        assertEquals(-1, sent.sub);
    }

    /** The request timer posts 203 with the pending subtype, unless the reply to it has already arrived. */
    @Test
    public void timeoutReportsPendingSubtypeUntilReplied() {
        final List<Message> got = new ArrayList<Message>();
        TradeSession session = new TradeRequest(app());
        session.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        session.mCurSubType = 26;

        session.isCloseClick = false;
        new RequestTimeoutTask(session).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(203, got.get(0).what);
        assertEquals(26, got.get(0).arg1);

        session.isCloseClick = true;
        new RequestTimeoutTask(session).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    /** What a list screen opened for one configured function sends through the app's trade session. */
    private static Sent sentByQueryScreen(int functionId) throws Exception {
        Sent sent = new Sent();
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        // The config is one instance per process: read the shipped file afresh, whatever an earlier test left.
        Field instance = TradeConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.tradeConfig = TradeConfig.getInstance(app);
        app.tradeSession = shSession(sent);
        Robolectric.buildActivity(TradeQueryActivity_Base.class, new Intent().putExtra("function_id", functionId)).create();
        return sent;
    }

    /** A list screen sends its function on the trade session: 146/121 with the first page in 11/12, and 146/12 as the generic request. */
    @Test
    @Config(application = QLMobile.class)
    public void queryScreenSendsItsFunctionThroughTradeSession() throws Exception {
        Sent sent = sentByQueryScreen(12003);
        assertEquals(146, sent.main);
        assertEquals(121, sent.sub);
        sent.table.firstRow();
        assertEquals(0, sent.table.getInt(11));
        assertEquals(50, sent.table.getInt(12));

        assertEquals(12, sentByQueryScreen(10001).sub);
    }
}
