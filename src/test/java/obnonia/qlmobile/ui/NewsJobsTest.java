package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DataTable;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.FrameServer;
import obnonia.qlmobile.net.PacketCodec;

/**
 * J13: the main screen's news tab (145/85 channels, 145/86 headlines) and a tapped headline's
 * article (145/87) with previous/next, answered from a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private FrameServer server;
    private QLMobile app;

    @Before
    public void setUp() throws Exception {
        server = new FrameServer();
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + server.getPort()}, 1);
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        server.close();
    }

    private static DataTable channel(int id, String title) {
        DataTable t = new DataTable();
        t.setInt(32, id);
        t.setString(33, title);
        t.setInt(34, 0);
        t.setString(36, "");
        return t;
    }

    private static DataTable headline(int id, String title) {
        DataTable t = new DataTable();
        t.setInt(20, id);
        t.setInt(21, 0);
        t.setString(36, "0930");
        t.setString(23, title);
        t.setString(37, "src");
        return t;
    }

    private static DataTable article(int id, String text) {
        DataTable t = new DataTable();
        t.setInt(20, id);
        t.setInt(21, 0);
        t.setString(24, text);
        return t;
    }

    /** 145/12 reply: count, unused, the record ids, the records. */
    private static byte[] indexFrame(byte[] record) {
        byte[] body = QuoteRecords.join(new byte[]{1, 0, (byte) QuoteRecords.IDS.length}, QuoteRecords.IDS, record);
        byte[] buf = new byte[16 + body.length];
        System.arraycopy(body, 0, buf, 16, body.length);
        return Arrays.copyOf(buf, PacketCodec.sendPacket(145, 12, 0, FrameServer.SESSION, 0, buf, 0, buf.length, 0));
    }

    /** The index strip, the channel strip, the first channel's headlines (all the reply's total), then an article and its previous one. */
    /** The price cell of the index strip's first index ("" before it shows one). */
    private static String firstIndex(InfoActivity info) {
        MyListItemView.ItemData item = info.marketAdapter.getCount() == 0 ? null
                : (MyListItemView.ItemData) info.marketAdapter.getItem(0);
        return item == null || item.getCell(1) == null ? "" : item.getCell(1).text;
    }

    @Test
    public void channelsHeadlinesAndArticleWithPrevious() throws Exception {
        server.answer(145, 85, FrameServer.frame(145, 85, channel(101, "要闻"), channel(102, "公告")));
        server.answer(145, 86, FrameServer.frame(145, 86, headline(1, "沪指收涨"), headline(2, "新股申购")));
        server.answer(145, 87, FrameServer.frame(145, 87, article(2, "正文二")));
        server.answer(145, 12, indexFrame(QuoteRecords.stock(1, "000001", "上证指数", 2, 300000, 301000)));

        MainTabHost host = MainScreen.start();
        host.setCurrentTabByMenuId(1);
        InfoActivity info = (InfoActivity) host.getLocalActivityManager().getCurrentActivity();
        server.await(145, 85, 1);
        DataTable list = server.await(145, 86, 1);
        assertEquals(101, list.getInt(32));
        assertEquals(0, list.getInt(28));
        assertEquals(50, list.getInt(29));
        Waiting.until(() -> info.listItems.size() == 2 && info.webNavItems.size() == 2 && !info.loading
                && firstIndex(info).startsWith("3010.00"));

        assertEquals("要闻", info.webNavItems.get(0).getCell(0).text);
        assertEquals("公告", info.webNavItems.get(1).getCell(0).text);
        assertEquals(2, info.listItems.size());
        assertEquals("新股申购", info.listItems.get(1).getCell(1).text);
        assertEquals("src......", info.listItems.get(1).getCell(2).text);
        assertEquals("3010.00", firstIndex(info).split(" ")[0]);
        assertFalse(info.loading);

        info.listView.performItemClick(null, 1, 1);
        InfoDetailActivity detail = app.infoDetailActivity;
        assertEquals(101, server.await(145, 87, 1).getInt(32));
        assertEquals("2", server.await(145, 87, 1).getString(36));
        Waiting.until(() -> "新股申购".equals(detail.titleView.getText().toString())
                && detail.contentView.getText().length() > 0);
        assertEquals("新股申购", detail.titleView.getText().toString());
        assertEquals("正文二\r\n", detail.contentView.getText().toString());

        server.answer(145, 87, FrameServer.frame(145, 87, article(1, "正文一")));
        detail.findViewById(R.id.btn_prev).performClick();
        server.await(145, 87, 2);
        Waiting.until(() -> "正文一\r\n".equals(detail.contentView.getText().toString()));
        assertEquals(0, detail.curPos);
        assertEquals("沪指收涨", detail.titleView.getText().toString());
        assertEquals("正文一\r\n", detail.contentView.getText().toString());
    }
}
