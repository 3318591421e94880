package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.PacketCodec;
import trade.request.TradeRequest;
import trade.request.TradeSession;

@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {

    private QLMobile app;
    private final List<int[]> sent = new ArrayList<int[]>();
    private TradeQueryActivity_Base screen;

    /**
     * 查询 → a function of the list, opened full screen as the trade host does; waits for its rows,
     * the cell of the time or date (when) shown as "*".
     */
    private static List<String> query(TradeStandIn standIn, int function, int rows, int when) throws Exception {
        standIn.open(5, function);
        TradeQueryActivity_Base screen = standIn.started(TradeQueryActivity_Base.class);
        TradeStandIn.await(() -> screen.itemRows.size() == rows);
        List<String> texts = new ArrayList<String>();
        for (String row : TradeStandIn.rows(screen.itemRows)) {
            String[] cells = row.split("\\|");
            cells[when] = "*";
            texts.add(String.join("|", cells));
        }
        return texts;
    }

    /**
     * Against the trade stand-in, after a buy that filled and one left open: 当日委托 (146/12) lists
     * both orders, 当日成交 (146/11) the fill, 历史委托 (146/3, the last month by default) the orders
     * again, and 资金流水 (146/40) the cash the fill took, with the balance after it.
     */
    @Test
    public void todaysAndHistoryQueriesListTheAccountsOrdersDealsAndCash() throws Exception {
        TradeStandIn standIn = new TradeStandIn();
        try {
            standIn.signIn();
            standIn.order(101, 0, "600000", "13100", null, null, "300");
            standIn.order(101, 0, "601318", "2300", "40.00", "2400", "100");

            List<String> orders = Arrays.asList("A123456789|600000|浦发银行|1001|*|1", "A123456789|601318|中国平安|1003|*|1");
            assertEquals(orders, query(standIn, 10001, 2, 4));
            assertEquals(Arrays.asList("600000|浦发银行|1002|*|1|300"), query(standIn, 10002, 1, 3));
            assertEquals(orders, query(standIn, 10003, 2, 4));
            assertEquals(Arrays.asList("人民币|*|1|-2274.00|97726.00"), query(standIn, 10005, 1, 1));
        } finally {
            standIn.stop();
        }
    }

    /** Function 10001 (today's entrusts, 146/12) opened full screen on a session that keeps what it is asked to send. */
    private void openQuery() {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.tradeSession = new TradeRequest(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                sent.add(new int[] {maintype, subType, mdbf.getInt(11)});
                return 1;
            }
        };
        Intent intent = new Intent(app, TradeQueryActivity_Base.class).putExtra("function_id", 10001);
        screen = Robolectric.buildActivity(TradeQueryActivity_Base.class, intent).setup().get();
    }

    /** The reply comes in through the trade session, which takes the total from the table header. */
    private void reply(int msgId, int total, String account, String code) throws Exception {
        DataTable row = new DataTable();
        row.setString(5, account);
        row.setString(8, code);
        row.setString(10, "W" + code);
        row.setInt(20, 1);
        byte[] frame = new byte[1024];
        int len = row.encode(frame, 16, frame.length - 16);
        ByteUtils.writeShort(frame, 17, (short) total);
        len = PacketCodec.sendPacket(146, msgId, 0, 1, 0, frame, 0, len + 16, 0);
        Method decode = TradeSession.class.getDeclaredMethod("decodePacket", byte[].class, int.class);
        decode.setAccessible(true);
        decode.invoke(app.tradeSession, frame, len);
        screen.netHandler.dispatchMessage(screen.netHandler.obtainMessage(200, msgId, 0, row));
    }

    /** Stopping the scroll with fewer rows loaded than the total asks for the page after the last visible row. */
    @Test
    public void scrollStopLoadsTheNextPage() throws Exception {
        openQuery();
        reply(12, 3, "A1", "600000");
        screen.scrollListener.onScroll(screen.listView, 0, 1, 1);
        screen.scrollListener.onScrollStateChanged(screen.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        assertEquals(2, sent.size());
        assertEquals(12, sent.get(1)[1]);
        assertEquals(1, sent.get(1)[2]);
    }
}
