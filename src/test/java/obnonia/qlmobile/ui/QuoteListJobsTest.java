package obnonia.qlmobile.ui;

import static obnonia.qlmobile.ui.QuoteRecords.IDS;
import static obnonia.qlmobile.ui.QuoteRecords.detail;
import static obnonia.qlmobile.ui.QuoteRecords.join;
import static obnonia.qlmobile.ui.QuoteRecords.sortedList;
import static obnonia.qlmobile.ui.QuoteRecords.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.FrameServer;
import obnonia.qlmobile.net.PacketHeader;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.toolbar.SegmentControl;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Preferences;
import server.QuoteServer;

/**
 * The quote lists of the main screen (J07-J10): the watch list, rankings, sectors, HK and main-force
 * lists, answered by the stand-in quote server or, where it keeps no such data, by a loopback server
 * of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListJobsTest {

    private QuoteServer server;
    private FrameServer replies;
    private QLMobile app;
    private MainTabHost host;

    @Before
    public void setUp() throws Exception {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("port", "0");
        settings.put("mail", "127.0.0.1:0");
        settings.put("push", "127.0.0.1:0");
        server = new QuoteServer(settings);
        server.start();
        // the login prompt a previous test left open belongs to a window gone since
        DialogUtil.dialog = null;
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + server.getPort()}, 1);
        MainScreen.hostTabs();
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        server.stop();
        if (replies != null)
            replies.close();
    }

    /** The main screen, on the tab of this menu id. */
    private void openTab(int menuId) throws Exception {
        host = Robolectric.buildActivity(MainTabHost.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        host.setCurrentTabByMenuId(menuId);
    }

    /** Answers the quote requests with these replies instead of the stand-in's. */
    private void answer(FrameServer.Answer answer) throws Exception {
        replies = new FrameServer(answer);
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + replies.getPort()}, 1);
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        Waiting.until(done);
    }

    /** Waits for the stock detail to be the main screen's page. */
    static StockInfoActivity awaitDetail(MainTabHost host) throws InterruptedException {
        await(() -> host.localActivityManager.getCurrentActivity() instanceof StockInfoActivity);
        return (StockInfoActivity) host.localActivityManager.getCurrentActivity();
    }

    /** The rows of the list in this part of a screen. */
    static FooterListAdapter rows(View part) {
        return (FooterListAdapter) ((HeaderViewListAdapter) ((ListView) part.findViewById(R.id.listview)).getAdapter())
                .getWrappedAdapter();
    }

    static String row(FooterListAdapter adapter, int i) {
        MyListItemView.ItemData d = (MyListItemView.ItemData) adapter.getItem(i);
        StringBuilder sb = new StringBuilder();
        for (int c = 0; d.getCell(c) != null; c++)
            sb.append(d.getCell(c).text).append('|');
        return sb.toString();
    }

    /** The TextView among v's descendants that shows text. */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    @Test
    public void rankingsTabSortsOnAHeaderTapAndOpensTheTappedStock() throws Exception {
        openTab(3);
        final StockSortList list = app.stockSortList;
        // the list first holds the watch-list rows the start loaded; the rankings reply brings 8
        await(() -> list.adapter.getCount() == 8);
        assertEquals("600000|浦发银行|7.58|0.06|+0.80%|325612|246.5万|0.11|", row(list.adapter, 0));
        assertEquals(8, list.adapter.getCount());

        // a header tap sorts by volume, the first time ascending
        findText(list.findViewById(R.id.listheader), "成交量").performClick();
        await(() -> row(list.adapter, 0).startsWith("600519"));
        assertEquals("600519|贵州茅台|1661.35|11.35|+0.69%|21530|3571万|0.17|", row(list.adapter, 0));
        assertEquals(134, list.sortFlags);

        list.listView.performItemClick(null, 0, 0);
        awaitDetail(host);
        assertEquals("600519", app.getCurrentQuote().stockName);
    }

    /** The middle of a view across its window. */
    static int middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] + v.getWidth() / 2;
    }

    /** The key and value of each row of the lists of key/value rows in v, as "|key value|". */
    static String fields(View v) {
        StringBuilder sb = new StringBuilder("|");
        if (v instanceof ListView && ((ListView) v).getAdapter() != null)
            for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++)
                if (((ListView) v).getAdapter().getItem(i) instanceof Map) {
                    Map<?, ?> row = (Map<?, ?>) ((ListView) v).getAdapter().getItem(i);
                    sb.append(row.get("key")).append(' ').append(row.get("val")).append('|');
                }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(fields(((ViewGroup) v).getChildAt(i)).substring(1));
        return sb.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as on a device
    public void watchListHeadersStandOverTheirValuesAndARowOpensItsStock() throws Exception {
        host = MainScreen.start();
        final MyStockList list = app.myStockList;
        // the guest's list: 上证指数 and 深证成指; the price box, then volume, amount and turnover
        await(() -> list.adapter.getCount() == 2 && findText(list.listView, "2.87亿") != null);
        assertEquals("000001|上证指数|3065.87|15.75|+0.52%|2.87亿|36.50亿|0.00|", row(list.adapter, 0));
        View header = list.findViewById(R.id.listheader);
        assertEquals(middle(findText(header, "最新")), middle(findText(list.listView, "3065.87")));
        assertEquals(middle(findText(header, "成交量")), middle(findText(list.listView, "2.87亿")));
        assertEquals(middle(findText(header, "换手")), middle(findText(list.listView, "0.00")));

        // its detail: the title names the stock, the segments show their whole titles and the
        // rates carry one %
        list.listView.performItemClick(null, 0, 0);
        final StockInfoActivity info = awaitDetail(host);
        assertEquals("000001", app.getCurrentQuote().stockName);
        assertEquals("上证综合指数", ((TextView) info.findViewById(R.id.name)).getText().toString());
        SegmentControl segments = (SegmentControl) info.findViewById(R.id.segcontrol);
        for (int i = 0; i < segments.getButtonCount(); i++) {
            TextView segment = (TextView) segments.getChildAt(i);
            assertTrue(segment.getText().toString(), segment.getPaddingTop() + segment.getLineHeight()
                    + segment.getPaddingBottom() <= segment.getLayoutParams().height);
        }
        await(() -> fields(info.getWindow().getDecorView()).contains("|委比 "));
        String fields = fields(info.getWindow().getDecorView());
        assertTrue(fields, fields.contains("|委比 0.00%|") && fields.contains("|换手 0.00%|"));
    }

    static final byte[] TENCENT = stock(3, "00700", "腾讯控股", 3, 301200, 304400);
    static final byte[] HSBC = stock(3, "00005", "汇丰控股", 3, 61850, 61650);

    @Test
    public void rankingsPanelsKeepTheirOwnRowsAndTheListReloadsWhenShownAgain() throws Exception {
        // while holding, the server answers 沪深 once the test lets it, and 港股 after that
        final AtomicBoolean holding = new AtomicBoolean();
        final CountDownLatch listGate = new CountDownLatch(1);
        final CountDownLatch hkGate = new CountDownLatch(1);
        answer(new FrameServer.Answer() {
            public byte[] reply(PacketHeader head, byte[] body) {
                if (head.mainType != 145 || head.childType != 17)
                    return null;
                try {
                    if (holding.get())
                        (body[0] == 3 ? hkGate : listGate).await();
                } catch (InterruptedException e) {
                    return null;
                }
                return body[0] == 3 ? sortedList(body, TENCENT, HSBC)
                        : sortedList(body, StockInfoJobsTest.PUFA, StockInfoJobsTest.VANKE, BANKS);
            }
        });
        openTab(3);
        final StockSortList list = app.stockSortList;
        await(() -> list.adapter.getCount() == 3 && !list.needsRefresh);
        findText(list.subTitleTopView, "港股").performClick();
        final FooterListAdapter hk = rows(list.hongkongView);
        final ListView hkList = (ListView) list.hongkongView.findViewById(R.id.listview);
        await(() -> hk.getCount() == 2);

        // back from another main tab, only the shown 港股 panel asks and waits
        host.setCurrentTabByMenuId(2);
        await(() -> !app.myStockList.needsReload);
        host.setCurrentTabByMenuId(3);
        assertFalse(list.needsRefresh);
        await(() -> hkList.getFooterViewsCount() == 0);

        // 沪深 shown again asks again; its reply comes when 港股 is shown once more
        holding.set(true);
        findText(list.subTitleTopView, "沪深").performClick();
        findText(list.subTitleTopView, "港股").performClick();
        listGate.countDown();
        await(() -> !list.needsRefresh);
        hkGate.countDown();
        await(() -> hkList.getFooterViewsCount() == 0);
        assertEquals(2, hk.getCount());
        assertTrue(row(hk, 1), row(hk, 1).startsWith("00005|汇丰控股|"));
        assertEquals(3, list.adapter.getCount());
        assertTrue(row(list.adapter, 0), row(list.adapter, 0).startsWith("600000|浦发银行|"));

        findText(list.subTitleTopView, "沪深").performClick();
        await(() -> !list.needsRefresh);
        list.listView.performItemClick(null, 1, 1);
        awaitDetail(host);
        assertEquals("000002", app.getCurrentQuote().stockName);
    }

    static final byte[] BANKS = stock(9, "1001", "银行", 2, 100000, 101000);
    static final byte[] ESTATE = stock(9, "1002", "地产", 2, 100000, 99000);

    @Test
    public void sectorTabListsTheSectorsAndATapShowsItsStocks() throws Exception {
        answer(new FrameServer.Answer() {
            public byte[] reply(PacketHeader head, byte[] body) {
                if (head.mainType != 145)
                    return null;
                switch (head.childType) {
                case 17:
                    return body[0] == 9 ? sortedList(body, BANKS, ESTATE) : sortedList(body, StockInfoJobsTest.PUFA);
                case 10:
                    return detail(body[4] == '1' ? BANKS : ESTATE);
                case 24:
                    // the board's stocks: [9..12] total, [13..14] rows, [55] field count, ids, records
                    byte[] head24 = new byte[56];
                    ByteUtils.writeShort(head24, 9, (short) 2);
                    ByteUtils.writeShort(head24, 13, (short) 2);
                    head24[55] = (byte) IDS.length;
                    return join(head24, IDS, StockInfoJobsTest.PUFA, StockInfoJobsTest.VANKE);
                }
                return null;
            }
        });
        openTab(3);
        final StockSortList list = app.stockSortList;
        findText(list.subTitleTopView, "板块").performClick();
        final View boards = list.bankuaiView.findViewById(R.id.layout_stock_list);
        final FooterListAdapter boardRows = rows(boards);
        await(() -> boardRows.getCount() == 2);
        assertEquals(9, replies.last(145, 17)[0]);
        assertTrue(row(boardRows, 0), row(boardRows, 0).startsWith("1001|银行|1010.00|"));

        ((HVListView) boards.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        View members = list.bankuaiView.findViewById(R.id.layout_bankuai_chengfen);
        final FooterListAdapter memberRows = rows(members);
        await(() -> memberRows.getCount() == 2);
        assertEquals("1002", new String(replies.last(145, 24), 0, 4));
        assertEquals(View.VISIBLE, members.getVisibility());
        assertTrue(row(memberRows, 1), row(memberRows, 1).startsWith("000002|万科A|7.98|"));
        // the board's 145/10 reply asks for its stocks once, not for the board again: a search sent
        // now reaches the server after anything the replies made the app send
        int tens = replies.count(145, 10);
        RequestSender.sendRequest11(app.hqNet, "1002");
        replies.awaitBody(145, 11, 1);
        assertEquals(tens, replies.count(145, 10));
    }

    @Test
    public void hongkongShortcutListsTheMainBoardAndOpensTheTappedStock() throws Exception {
        answer(new FrameServer.Answer() {
            public byte[] reply(PacketHeader head, byte[] body) {
                if (head.mainType != 145 || head.childType != 17)
                    return null;
                if (body[0] != 3)
                    return sortedList(body, StockInfoJobsTest.PUFA);
                return sortedList(body, stock(3, "00700", "腾讯控股", 3, 301200, 304400),
                        stock(3, "00005", "汇丰控股", 3, 61850, 61650));
            }
        });
        // a shortcut to 港股主板 as the shortcut manager saves it
        Preferences shortcuts = new Preferences(app, "more");
        shortcuts.putString("choiceText1", "港股主板");
        shortcuts.putString("choiceID1", "15,ggzb.png");
        openTab(13);
        ViewGroup cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).performClick();
        await(() -> app.stockSortList != null
                && app.stockSortList.subTitleTopView.getSelectedButtonID() == StockSortList.TAB_HK);

        final StockSortList list = app.stockSortList;
        assertEquals(StockSortList.TAB_HK, list.subTitleTopView.getSelectedButtonID());
        assertEquals(15, list.hongkongView.subTitle.getSelectedButtonID());
        final FooterListAdapter rows = rows(list.hongkongView);
        await(() -> rows.getCount() == 2);
        assertEquals(3, replies.last(145, 17)[0]);
        assertTrue(row(rows, 0), row(rows, 0).startsWith("00700|腾讯控股|304.400|3.200|"));

        ((ListView) list.hongkongView.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        awaitDetail(host);
        assertEquals("00005", app.getCurrentQuote().stockName);
    }

    @Test
    public void mainForceShortcutListsTheMarketForALoggedInUser() throws Exception {
        openTab(3);
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        await(() -> app.loggedIn && app.l2Rights != 0);
        // a shortcut to 主力 as the shortcut manager saves it
        Preferences shortcuts = new Preferences(app, "more");
        shortcuts.putString("choiceText1", "主力");
        shortcuts.putString("choiceID1", "999,zl.png");
        host.setCurrentTabByMenuId(13);
        ViewGroup cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhuliSortList.class.getName(), next.getComponent().getClassName());

        final ZhuliSortList list = Robolectric.buildActivity(ZhuliSortList.class, next).setup().get();
        await(() -> list.adapter.getCount() == 8);
        assertTrue(row(list.adapter, 0), row(list.adapter, 0).startsWith("300750|宁德时代|189.66|3.46|+1.86%|"));

        // a tap opens the stock's main-force detail
        list.listView.performItemClick(null, 0, 0);
        assertTrue(awaitDetail(host).zhuliEnabled);
        assertEquals("300750", app.getCurrentQuote().stockName);
    }

    @Test
    public void mainForceShortcutAsksAGuestToLogIn() throws Exception {
        Preferences shortcuts = new Preferences(app, "more");
        shortcuts.putString("choiceText1", "主力");
        shortcuts.putString("choiceID1", "999,zl.png");
        openTab(13);
        ViewGroup cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(DialogUtil.isDialogShowing());
    }
}
