package obnonia.qlmobile.ui;

import static obnonia.qlmobile.ui.QuoteRecords.IDS;
import static obnonia.qlmobile.ui.QuoteRecords.detail;
import static obnonia.qlmobile.ui.QuoteRecords.join;
import static obnonia.qlmobile.ui.QuoteRecords.sortedList;
import static obnonia.qlmobile.ui.QuoteRecords.stock;
import static org.junit.Assert.assertEquals;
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

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.FrameServer;
import obnonia.qlmobile.net.PacketHeader;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Preferences;
import server.QuoteServer;

/**
 * The quote lists of the main screen (J07-J10): rankings, sectors, HK and main-force lists, answered
 * by the stand-in quote server or, where it keeps no such data, by a loopback server of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListJobsTest {

    private QuoteServer server;
    private FrameServer replies;
    private QLMobile app;
    private MainTabHost host;

    @Before
    public void setUp() throws Exception {
        server = new QuoteServer(new HashMap<String, String>());
        server.start();
        // the login prompt a previous test left open belongs to a window gone since
        DialogUtil.dialog = null;
        app = (QLMobile) RuntimeEnvironment.getApplication();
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
        idle();
        host.setCurrentTabByMenuId(menuId);
    }

    /** Answers the quote requests with these replies instead of the stand-in's. */
    private void answer(FrameServer.Answer answer) throws Exception {
        replies = new FrameServer(answer);
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + replies.getPort()}, 1);
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        assertEquals("600000|浦发银行|7.58|0.06|+0.80%|325612|246.5万|0.11%|", row(list.adapter, 0));
        assertEquals(8, list.adapter.getCount());

        // a header tap sorts by volume, the first time ascending
        findText(list.findViewById(R.id.listheader), "成交量").performClick();
        await(() -> row(list.adapter, 0).startsWith("600519"));
        assertEquals("600519|贵州茅台|1661.35|11.35|+0.69%|21530|3571万|0.17%|", row(list.adapter, 0));
        assertEquals(134, list.sortFlags);

        list.listView.performItemClick(null, 0, 0);
        idle();
        assertEquals("600519", app.getCurrentQuote().stockName);
        assertTrue(host.localActivityManager.getCurrentActivity() instanceof StockInfoActivity);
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
        // the board's 145/10 reply asks for its stocks once, not for the board again
        int tens = replies.count(145, 10);
        idle();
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
        idle();
        ViewGroup cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).performClick();
        idle();

        final StockSortList list = app.stockSortList;
        assertEquals(StockSortList.TAB_HK, list.subTitleTopView.getSelectedButtonID());
        assertEquals(15, list.hongkongView.subTitle.getSelectedButtonID());
        final FooterListAdapter rows = rows(list.hongkongView);
        await(() -> rows.getCount() == 2);
        assertEquals(3, replies.last(145, 17)[0]);
        assertTrue(row(rows, 0), row(rows, 0).startsWith("00700|腾讯控股|304.400|3.200|"));

        ((ListView) list.hongkongView.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        idle();
        assertEquals("00005", app.getCurrentQuote().stockName);
        assertTrue(host.localActivityManager.getCurrentActivity() instanceof StockInfoActivity);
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
        idle();
        ViewGroup cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhuliSortList.class.getName(), next.getComponent().getClassName());

        final ZhuliSortList list = Robolectric.buildActivity(ZhuliSortList.class, next).setup().get();
        await(() -> list.adapter.getCount() == 8);
        assertTrue(row(list.adapter, 0), row(list.adapter, 0).startsWith("300750|宁德时代|189.66|3.46|+1.86%|"));

        // a tap opens the stock's main-force detail
        list.listView.performItemClick(null, 0, 0);
        idle();
        assertEquals("300750", app.getCurrentQuote().stockName);
        assertTrue(host.localActivityManager.getCurrentActivity() instanceof StockInfoActivity);
        assertTrue(((StockInfoActivity) host.localActivityManager.getCurrentActivity()).zhuliEnabled);
    }

    @Test
    public void mainForceShortcutAsksAGuestToLogIn() throws Exception {
        Preferences shortcuts = new Preferences(app, "more");
        shortcuts.putString("choiceText1", "主力");
        shortcuts.putString("choiceID1", "999,zl.png");
        openTab(13);
        idle();
        ViewGroup cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(DialogUtil.isDialogShowing());
    }
}
