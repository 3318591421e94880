package obnonia.qlmobile.ui;

import static obnonia.qlmobile.ui.QuoteListJobsTest.await;
import static obnonia.qlmobile.ui.QuoteListJobsTest.awaitDetail;
import static obnonia.qlmobile.ui.QuoteListJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.toolbar.SegmentControl;
import server.QuoteServer;

/**
 * A stock's detail, opened from the rankings list as a user does: its trend, K-line,
 * ticks and main-force figures from the stand-in quote server, and its F10 page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockInfoJobsTest {

    private QuoteServer standIn;
    private QLMobile app;
    private MainTabHost host;

    @Before
    public void setUp() throws Exception {
        // the login prompt a previous test's detail left open belongs to a window gone since
        DialogUtil.dialog = null;
        app = (QLMobile) RuntimeEnvironment.getApplication();
        standIn = MainScreen.standIn(app);
        app.f10Host = "127.0.0.1:18604";   // as a login reply sets it
        host = MainScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        standIn.stop();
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
        await(() -> list.adapter.getCount() > 0 && row(list.adapter, 0).startsWith("600000|"));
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
        // a minute from 9:30 to 11:30 and from 13:01 to 15:00, the close last; the latest 15 trades
        await(() -> app.getTickRecords().size() == 241 && app.getTickItems().size() == 15);
        assertEquals(75800, app.getTickRecords().get(240).price);
        await(() -> texts(info.getWindow().getDecorView()).contains("|14:54|7.59|"));
        String screen = texts(info.getWindow().getDecorView());
        // quote, price limits, then the latest trades, newest first
        assertTrue(screen, screen.contains("|7.58|0.06|0.80%|") && screen.contains("|8.27|6.77|15:00|7.58|+24↓|14:54|7.59|"));

        tapSegment(info, "K线");
        // 60 days before the day, and the day
        await(() -> app.getKlineItems().size() == 61);
        assertEquals(75800, app.getKlineItems().get(60).close);
        // 周线 from the period menu: the days' weeks, the first ending on a Friday
        info.onOptionsItemSelected(new RoboMenuItem(3));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        await(() -> app.getKlineItems().size() == 13);
        assertEquals(20250328, app.getKlineItems().get(0).rawDate);
        assertEquals(75800, app.getKlineItems().get(12).close);

        info.nextStockButton.performClick();
        await(() -> "600036".equals(app.getCurrentQuote().stockName) && app.getKlineItems().size() == 13
                && app.getKlineItems().get(12).close == 319500);
        assertEquals("600036", ((TextView) info.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void f10LoadsTheCompanyPage() throws Exception {
        final StockInfoActivity info = openFirstStock();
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
        // price, change, then the day's trades bought and sold: count and average amount, and the
        // largest size's amount and share of the day's amount
        String expected = "7.58|+80|41|+33120|39|+28054|+13|+128.6万|95.0%|13|";
        await(() -> texts(info.longHuView).startsWith(expected));
        assertEquals("龙虎主力", ((TextView) info.findViewById(R.id.title)).getText().toString());
        String shown = texts(info.longHuView);
        assertTrue(shown, shown.startsWith(expected));
    }
}
