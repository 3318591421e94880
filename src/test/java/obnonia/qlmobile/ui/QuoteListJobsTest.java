package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.toolbar.SegmentControl;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Preferences;
import server.QuoteServer;

/**
 * The quote lists of the main screen: rankings, sectors, HK, the 行情 panels, the
 * main-force list and the watch list, answered by the stand-in quote server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListJobsTest {

    private QuoteServer server;
    private QLMobile app;
    private MainTabHost host;

    @Before
    public void setUp() throws Exception {
        // the login prompt a previous test left open belongs to a window gone since
        DialogUtil.dialog = null;
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app);
        MainScreen.hostTabs();
    }

    @After
    public void tearDown() throws Exception {
        // the main screen's window goes, as when the app is left: its panels stop their refresh
        // timers, which would otherwise ask the stopped stand-in during later tests
        if (host != null)
            host.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        app.hqNet.disconnect();
        server.stop();
    }

    /** The main screen, on the tab of this menu id. */
    private void openTab(int menuId) throws Exception {
        host = Robolectric.buildActivity(MainTabHost.class).setup().get();
        // the watch list the start shows takes in its quotes (and its stocks' names) first
        await(() -> !app.myStockList.needsReload);
        host.setCurrentTabByMenuId(menuId);
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        assertTrue(Waiting.until(done));
    }

    /** Waits for what other threads do while the main looper stays still, up to 20 s. */
    static void awaitStill(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !done.getAsBoolean(); )
            Thread.sleep(20);
        assertTrue(done.getAsBoolean());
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

    @Test
    public void rankingsPanelsKeepTheirOwnRowsAndTheListReloadsWhenShownAgain() throws Exception {
        openTab(3);
        final StockSortList list = app.stockSortList;
        await(() -> list.adapter.getCount() == 8 && !list.needsRefresh);
        findText(list.subTitleTopView, "港股").performClick();
        final FooterListAdapter hk = rows(list.hongkongView);
        final ListView hkList = (ListView) list.hongkongView.findViewById(R.id.listview);
        await(() -> hk.getCount() == 6);

        // back from another main tab, only the shown 港股 panel asks and waits
        host.setCurrentTabByMenuId(2);
        await(() -> !app.myStockList.needsReload);
        host.setCurrentTabByMenuId(3);
        assertFalse(list.needsRefresh);
        await(() -> hkList.getFooterViewsCount() == 0);

        // 沪深 shown again asks again; its reply, taken in once 港股 is shown again, ends the plain
        // list's wait, and 港股 keeps its own rows
        findText(list.subTitleTopView, "沪深").performClick();
        findText(list.subTitleTopView, "港股").performClick();
        await(() -> !list.needsRefresh && hkList.getFooterViewsCount() == 0);
        assertFalse(list.needsRefresh);
        assertEquals(6, hk.getCount());
        assertTrue(row(hk, 0), row(hk, 0).startsWith("00700|腾讯控股|"));

        findText(list.subTitleTopView, "沪深").performClick();
        await(() -> !list.needsRefresh);
        assertTrue(row(list.adapter, 0), row(list.adapter, 0).startsWith("600000|浦发银行|"));
        list.listView.performItemClick(null, 0, 0);
        awaitDetail(host);
        assertEquals("600000", app.getCurrentQuote().stockName);
    }

    @Test
    public void sectorTabListsTheSectorsAndATapShowsItsStocks() throws Exception {
        openTab(3);
        final StockSortList list = app.stockSortList;
        findText(list.subTitleTopView, "板块").performClick();
        final View boards = list.bankuaiView.findViewById(R.id.layout_stock_list);
        final FooterListAdapter boardRows = rows(boards);
        // a page of the 13 boards; a board's index moves with its members' float-weighted prices
        await(() -> boardRows.getCount() == 10);
        assertTrue(row(boardRows, 1), row(boardRows, 1).startsWith("1002|地产|982.76|-17.24|-1.72%|"));

        ((HVListView) boards.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        View members = list.bankuaiView.findViewById(R.id.layout_bankuai_chengfen);
        final FooterListAdapter memberRows = rows(members);
        await(() -> memberRows.getCount() == 3);
        assertEquals(View.VISIBLE, members.getVisibility());
        assertTrue(row(memberRows, 2), row(memberRows, 2).startsWith("000001|平安银行|10.93|"));
        // the members' total reaches the board's paging
        assertEquals(3, app.queryTotalNum);
    }

    @Test
    public void hongkongShortcutListsTheMainBoardAndItsRedChips() throws Exception {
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
        await(() -> rows.getCount() == 6);
        assertTrue(row(rows, 0), row(rows, 0).startsWith("00700|腾讯控股|304.400|3.200|"));

        // 香港红筹: the members of the red-chip list, its total in the paging
        findText(list.hongkongView.subTitle, "香港红筹").performClick();
        await(() -> rows.getCount() == 2 && row(rows, 1).startsWith("00688|"));
        assertTrue(row(rows, 0), row(rows, 0).startsWith("00941|中国移动|70.150|"));
        assertEquals(2, app.pageInfo.totalCount);

        ((ListView) list.hongkongView.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        awaitDetail(host);
        assertEquals("00688", app.getCurrentQuote().stockName);
    }

    @Test
    public void marketPanelsListTheirOwnRows() throws Exception {
        openTab(3);
        final StockSortList list = app.stockSortList;
        // 港股 once the replies to the requests 沪深 sent while opening have come, before the main
        // looper takes them in
        awaitStill(() -> app.getQuoteRecords().size() == 8);
        String[] titles = {"港股", "指数", "期货", "全球市场"};
        View[] panels = {list.hongkongView, list.indexView, list.qihuoView, list.quanqiuView};
        String[] first = {"00700|腾讯控股|304.400|", "000001|上证指数|3065.87|", "IF2509|沪深300期货|3930.8|", "DJI|道琼斯|38868.04|"};
        int[] counts = {6, 10, 1, 6};
        for (int p = 0; p < titles.length; p++) {
            findText(list.subTitleTopView, titles[p]).performClick();
            final FooterListAdapter rows = rows(panels[p]);
            final String expected = first[p];
            final int count = counts[p];
            await(() -> rows.getCount() == count && row(rows, 0).startsWith(expected));
            assertTrue(titles[p] + ": " + row(rows, 0), row(rows, 0).startsWith(expected));
        }
    }

    /**
     * 指数: after a scroll back up, a row tapped before the page that the scroll asked for is in
     * opens nothing; once it is in, the tap opens that row's stock.
     */
    @Test
    public void indexRowTappedWhileTheScrolledToPageLoadsWaitsForIt() throws Exception {
        openTab(3);
        final StockSortList list = app.stockSortList;
        findText(list.subTitleTopView, "指数").performClick();
        final FooterListAdapter rows = rows(list.indexView);
        await(() -> rows.getCount() == 10 && row(rows, 0).startsWith("000001|"));
        HVListView view = (HVListView) list.indexView.findViewById(R.id.listview);
        AbsListView.OnScrollListener scroll = shadowOf(view).getOnScrollListener();
        scroll.onScroll(view, 5, 2, 10);
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> app.pageInfo.startPos == 5 && !ReflectionHelpers.<Boolean>getField(list.indexView, "loading"));

        scroll.onScroll(view, 1, 2, 10);
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        String shown = app.getCurrentQuote().stockName;
        view.performItemClick(null, 2, 2);
        assertEquals(shown, app.getCurrentQuote().stockName);

        await(() -> app.pageInfo.startPos == 1);
        view.performItemClick(null, 2, 2);
        assertEquals(row(rows, 2).split("\\|")[0], app.getCurrentQuote().stockName);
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
        // by change %, each with the day's main net inflow (big trades bought less big trades sold)
        await(() -> list.adapter.getCount() == 8);
        assertEquals("300750|宁德时代|189.66|3.46|+1.86%|-657.7万|", row(list.adapter, 0));
        // 排序类别 5日增减: the largest inflow of the last 5 days first
        list.onOptionsItemSelected(new RoboMenuItem(2));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        await(() -> list.adapter.getCount() == 8 && row(list.adapter, 0).startsWith("600036|"));
        assertEquals("600036|招商银行|31.95|-0.15|-0.47%|-576325|", row(list.adapter, 0));

        // a tap opens the stock's main-force detail
        list.listView.performItemClick(null, 0, 0);
        assertTrue(awaitDetail(host).zhuliEnabled);
        assertEquals("600036", app.getCurrentQuote().stockName);
    }

    /** Logs in as the stand-in's account 13800000000 on the login screen. */
    private void logIn() throws Exception {
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        await(() -> app.loggedIn);
    }

    /**
     * Adds the stock of the detail page to the watch list and waits for the list the app sends 5 s
     * later from its timer's thread; with the main looper still, the next request number counted is
     * the upload's. A failure on the timer's thread, which would end in the crash handler and its
     * exit, fails the test instead.
     */
    private void addAndAwaitUpload(StockInfoActivity info) throws Exception {
        final Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            info.findViewById(R.id.add_btn).performClick();
            int sent = app.hqNet.packetCounter;
            awaitStill(() -> thrown[0] != null || !app.timerUploadMode && app.hqNet.packetCounter != sent);
            assertNull(thrown[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    @Test
    public void stockAddedBeforeTheWatchListHasItsQuotesIsUploaded() throws Exception {
        // the quote server is down while the watch list of the start (上证指数 and 深证成指, read
        // without their names) asks for its quotes; it is back for 行情
        server.stop();
        host = Robolectric.buildActivity(MainTabHost.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "网络连接失败！".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        server = MainScreen.standIn(app);
        host.setCurrentTabByMenuId(3);
        final StockSortList list = app.stockSortList;
        await(() -> list.adapter.getCount() == 8 && row(list.adapter, 0).startsWith("600000|"));
        list.listView.performItemClick(null, 0, 0);
        addAndAwaitUpload(awaitDetail(host));
    }

    @Test
    public void leavingTheDetailUploadsTheEditAtOnce() throws Exception {
        openTab(3);
        final StockSortList list = app.stockSortList;
        await(() -> list.adapter.getCount() == 8 && !list.needsRefresh);
        logIn();
        list.listView.performItemClick(null, 0, 0);
        StockInfoActivity info = awaitDetail(host);
        info.findViewById(R.id.add_btn).performClick();
        assertTrue(app.timerUploadMode);
        // 返回 sends the edit (145/53) in place of the upload timer's next turn
        info.findViewById(R.id.btn_back).performClick();
        assertFalse(app.timerUploadMode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchListEditIsKeptAfterLoggingInAgain() throws Exception {
        openTab(3);
        // 浦发银行, first in the rankings, is not on the user's watch list: its detail adds it
        final StockSortList list = app.stockSortList;
        await(() -> list.adapter.getCount() == 8 && !list.needsRefresh);
        logIn();
        list.listView.performItemClick(null, 0, 0);
        addAndAwaitUpload(awaitDetail(host));

        // 注销, clearing the local watch list; the guest login that follows answers the login
        // screen opened again, and a new login
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a prompt's button runs its listener from the main looper: the first opens the second
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.getMyStockCount());
        Robolectric.buildActivity(System_LoginActivity.class).setup();
        await(() -> app.loggedIn && app.userId.length() == 0);
        logIn();
        host.setCurrentTabByMenuId(2);
        final MyStockList mine = app.myStockList;
        await(() -> mine.adapter.getCount() == 3 && row(mine.adapter, 2).startsWith("600000|浦发银行|7.58|"));
        assertEquals("600000|浦发银行|7.58|0.06|+0.80%|325612|246.5万|0.11|", row(mine.adapter, 2));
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
