package obnonia.qlmobile.ui;

import static obnonia.qlmobile.ui.QuoteListJobsTest.await;
import static obnonia.qlmobile.ui.QuoteListJobsTest.awaitDetail;
import static obnonia.qlmobile.ui.QuoteRecords.join;
import static obnonia.qlmobile.ui.QuoteRecords.s16;
import static obnonia.qlmobile.ui.QuoteRecords.s32;
import static obnonia.qlmobile.ui.QuoteRecords.s64;
import static obnonia.qlmobile.ui.QuoteRecords.stock;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.FrameServer;
import obnonia.qlmobile.net.PacketHeader;
import obnonia.qlmobile.toolbar.SegmentControl;

/**
 * A stock's detail (J11, J12), opened from the rankings list as a user does, against a loopback
 * quote server that answers with two stocks, their trend, K-line, ticks and radar headlines, and a
 * login with level-2 rights.
 */
@RunWith(RobolectricTestRunner.class)
public class StockInfoJobsTest {

    static final byte[] PUFA = stock(1, "600000", "浦发银行", 2, 752, 758);
    static final byte[] VANKE = stock(2, "000002", "万科A", 2, 812, 798);

    private FrameServer server;
    private QLMobile app;
    private MainTabHost host;

    @Before
    public void setUp() throws Exception {
        server = new FrameServer(new FrameServer.Answer() {
            public byte[] reply(PacketHeader head, byte[] body) {
                return answer(head, body);
            }
        });
        // the login prompt a previous test's detail left open belongs to a window gone since
        DialogUtil.dialog = null;
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + server.getPort()}, 1);
        app.f10Host = "127.0.0.1:18604";   // as a login reply sets it
        host = MainScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        server.close();
    }

    static byte[] answer(PacketHeader head, byte[] body) {
        if (head.mainType == 144 && head.childType == 5) {
            // the login: user 13800000000, level-2 rights (30), user level 1
            DataTable login = new DataTable();
            login.setString(21, "13800000000");
            login.setString(23, "30");
            login.setInt(27, 1);
            byte[] buf = new byte[512];
            return Arrays.copyOf(buf, login.encode(buf, 0, buf.length));
        }
        if (head.mainType != 145)
            return head.mainType == 144 ? new byte[7] : null;
        byte[] asked = body[1] == '0' ? VANKE : PUFA;
        switch (head.childType) {
        case 17:
            return QuoteRecords.sortedList(body, PUFA, VANKE);
        case 10:
            return QuoteRecords.detail(asked);
        case 14:
            // two trades: 9:30 at the last price, 9:31 one tick up
            return join(Arrays.copyOf(body, 9), s16(2), s16(570), s32(758), s32(1200), new byte[]{1},
                    s16(1), s32(1), s32(300), new byte[]{2});
        case 33:
            // three minutes: price, average, volume, amount
            byte[] trend = join(Arrays.copyOf(body, 11), s16(3), new byte[]{4, 1, 2, 9, 10});
            for (int i = 0; i < 3; i++)
                trend = join(trend, s32(755 + i), s32(756), s32(100), s32(8));
            return trend;
        case 81: {
            // one radar headline
            DataTable radar = new DataTable();
            radar.setInt(20, 7);
            radar.setInt(21, 1);
            radar.setLong(22, 202612150930L);
            radar.setInt(26, 0);
            radar.setString(23, "浦发银行发布年报");
            byte[] buf = new byte[512];
            return Arrays.copyOf(buf, radar.encode(buf, 0, buf.length));
        }
        case 31:
            // two daily bars, running sums of date, open, high, low, close, then amount, volume,
            // volume, amount, total amount (long) and average (int)
            byte[] kline = join(Arrays.copyOf(body, 10), new byte[]{body[9]}, s16(2), new byte[8]);
            int[][] bars = {{20261214, 750, 760, 745, 752}, {1, 2, 3, 4, 6}};
            for (int[] bar : bars)
                kline = join(kline, s32(bar[0]), s32(bar[1]), s32(bar[2]), s32(bar[3]), s32(bar[4]),
                        s64(0), s64(0), s64(0), s64(0), s64(0), s32(0));
            return kline;
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView)
                sb.append(((TextView) v).getText()).append('|');
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                    sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Opens the detail of the first row of the rankings tab. */
    private StockInfoActivity openFirstStock() throws Exception {
        host.setCurrentTabByMenuId(3);
        final StockSortList list = app.stockSortList;
        await(() -> list.adapter.getCount() == 2);
        list.listView.performItemClick(null, 0, 0);
        return awaitDetail(host);
    }

    /** A finger down on the segment of this title. */
    static void tapSegment(StockInfoActivity info, String title) {
        SegmentControl seg = (SegmentControl) info.findViewById(R.id.segcontrol);
        for (int i = 0; i < seg.getButtonCount(); i++) {
            View b = seg.getChildAt(i);
            if (texts(b).contains(title)) {
                long t = SystemClock.uptimeMillis();
                b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
                b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
                return;
            }
        }
        throw new AssertionError("no segment " + title + " in " + texts(seg));
    }

    @Test
    public void detailShowsTrendKLineTicksAndStepsToTheNextStock() throws Exception {
        final StockInfoActivity info = openFirstStock();
        await(() -> app.getTickRecords().size() == 3);
        assertEquals(75700, app.getTickRecords().get(2).price);
        assertEquals(75900, app.getTickItems().get(1).price);
        String screen = texts(info.getWindow().getDecorView());
        assertTrue(screen, screen.contains("|7.58|0.06|0.80%|") && screen.contains("|09:31|7.59|"));

        tapSegment(info, "K线");
        await(() -> app.getKlineItems().size() == 2);
        assertEquals(20261215, app.getKlineItems().get(1).rawDate);
        assertEquals(75800, app.getKlineItems().get(1).close);

        info.nextStockButton.performClick();
        await(() -> "000002".equals(app.getCurrentQuote().stockName) && app.getKlineItems().size() == 2);
        assertEquals(2, server.last(145, 31)[0]);
        assertEquals("000002", ((TextView) info.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void infoTabListsTheRadarHeadlinesAndF10LoadsTheCompanyPage() throws Exception {
        final StockInfoActivity info = openFirstStock();
        tapSegment(info, "信息");
        await(() -> info.radarListView.getAdapter().getCount() == 1
                && !"无雷达信息！".equals(((Map<?, ?>) info.radarListView.getAdapter().getItem(0)).get("title")));
        assertEquals("浦发银行发布年报", ((Map<?, ?>) info.radarListView.getAdapter().getItem(0)).get("title"));
        DataTable request = new DataTable();
        byte[] body = server.last(145, 81);
        request.decode(body, 0, body.length);
        assertEquals("600000", request.getString(27));
        assertEquals(1, request.getInt(26));

        tapSegment(info, "F10");
        await(() -> shadowOf(info.f10WebView).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18604/hpf10/f10.aspx?key=600000,sh",
                shadowOf(info.f10WebView).getLastLoadedUrl());
    }

    @Test
    public void mainForceTabShowsForALevel2UserAndAsksForTheFlowFields() throws Exception {
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        await(() -> app.loggedIn && app.l2Rights != 0);

        final StockInfoActivity info = openFirstStock();
        tapSegment(info, "主力");
        // the quote part asks for the money-flow fields 95-98 and the holding ratios 110
        final byte[] flow = {7, 5, 23, 95, 96, 97, 98, 110};
        await(() -> server.last(145, 10) != null
                && Arrays.equals(flow, Arrays.copyOfRange(server.last(145, 10), 16, 24)));
        assertEquals("龙虎主力", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertArrayEquals(flow, Arrays.copyOfRange(server.last(145, 10), 16, 24));
    }
}
