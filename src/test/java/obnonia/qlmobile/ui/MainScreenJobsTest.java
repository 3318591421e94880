/*
 * Robolectric tests of the main tab host against a local QuoteServer: the bottom tabs, index
 * ticker, system and shortcut popups, the guest's mail prompt and the stock search window. Before
 * each test a new server is started and MainTabHost is built through MainScreen.start. The tests
 * drive the UI with clicks, key events and touch events, and call idle after each step whose
 * effect is posted to the main looper. Search results arrive asynchronously, so results polls the
 * list and compares it as one joined string.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.QuoteRecord;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.trade.ui.TradeLoginActivity;
import server.QuoteServer;

/** Main tabs, ticker and system popup; the shortcut popup and its choice; stock search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private QLMobile app;
    private QuoteServer server;
    /**
     * Built anew before each test and shared by the tab helper and the tests.
     */
    private MainTabHost host;

    @Before
    public void startMainScreen() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app);
        host = MainScreen.start();
    }

    @After
    public void stop() throws Exception {
        // Only the quote connection and the server are closed; the host is left to Robolectric.
        app.hqNet.disconnect();
        server.stop();
    }

    /** Runs what the main looper holds now. */
    private static void idle() {
        // Without this call, tab switches posted to the main looper would not be visible to the
        // assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tab(int index) {
        // Tabs are taken by position within the bottomMenu radio group, so the indices depend on
        // the layout's order.
        return ((RadioGroup) host.findViewById(R.id.bottomMenu)).getChildAt(index);
    }

    /** The class name of the activity started last from this one. */
    private static String nextStarted(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns; if nothing was started,
        // getComponent throws a NullPointerException and the test fails.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsTickerAndSystemPopupOpenTheirScreens() {
        // Tab 1 is 行情, backed by StockSortList in the local activity manager.
        tab(1).performClick();
        idle();
        assertEquals("行情", host.getCurrentTabId());
        assertTrue(host.localActivityManager.getCurrentActivity() instanceof StockSortList);

        ViewGroup flipper = (ViewGroup) host.findViewById(R.id.index_flipper);
        // The ticker's first child switches the host to the stock detail tab for the index it
        // shows.
        flipper.getChildAt(0).performClick();
        idle();
        assertEquals("Stock Info", host.getCurrentTabId());
        assertEquals("上证指数", app.getCurrentQuote().stockCode);

        host.findViewById(R.id.layout_system).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // layout_alarm in the system popup starts System_PriceAlarmList.
        popup.findViewById(R.id.layout_alarm).performClick();
        assertEquals(System_PriceAlarmList.class.getName(), nextStarted(host));

        // back leaves the stock detail for the last tab, then asks before closing the main screen
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("行情", host.getCurrentTabId());
        // The second back press on a normal tab asks first; only the positive button finishes the
        // host.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void shortcutPopupOpensItsFunctionsAndTakesANewChoice() {
        // The last radio child is the shortcut tab, which shows managerPopup instead of switching
        // the tab.
        View shortcutTab = tab(((RadioGroup) host.findViewById(R.id.bottomMenu)).getChildCount() - 1);
        shortcutTab.performClick();
        idle();
        assertTrue(host.managerPopupShown);
        ViewGroup cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        // the fifth cell is the 登录/注销 shortcut the app seeds at its first start
        ViewGroup login = (ViewGroup) ((ViewGroup) cells.getChildAt(4)).getChildAt(0);
        assertEquals("登录", ((TextView) login.getChildAt(1)).getText().toString());
        // The 登录 cell starts System_LoginActivity.
        login.performClick();
        assertEquals(System_LoginActivity.class.getName(), nextStarted(host));

        // 管理: press 系统设置 in the grid's fifth row, lift the finger on the first cell, then 完成
        shortcutTab.performClick();
        idle();
        // The manager button starts MoreActivity, which is then built from that same intent.
        host.managerPopup.getContentView().findViewById(R.id.pop_btn_manager).performClick();
        Intent manage = shadowOf(host).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), manage.getComponent().getClassName());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, manage).setup().get();
        idle();
        View screen = more.getWindow().getDecorView();
        // Both points are in window coordinates, matching the events dispatched to the decor view.
        float[] from = centre(((ViewGroup) more.findViewById(R.id.layout_choose)).getChildAt(24));
        float[] to = centre(((ViewGroup) more.findViewById(R.id.layout_choices)).getChildAt(0));
        long t = SystemClock.uptimeMillis();
        // Only a down event and an up event 100 ms later are sent, with no moves; the assertions
        // show the choice lands on the cell under the lifted finger.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to[0], to[1], 0));
        more.findViewById(R.id.btn_complete).performClick();
        // Choices are kept in the "more" preferences, with choiceText1 and choiceID1 for the first
        // slot.
        Preferences choices = new Preferences(app, "more");
        assertEquals("系统设置", choices.getString("choiceText1"));
        assertEquals("10000,xtsz.png", choices.getString("choiceID1"));

        // the new cell opens the system settings
        host.managerPopup.dismiss();
        // After the dismissal the shortcut popup shows again, and its first cell now reflects the
        // saved choice.
        shortcutTab.performClick();
        idle();
        cells = (ViewGroup) host.managerPopup.getContentView().findViewById(R.id.pop_layout_choices);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(SystemActivity.class.getName(), nextStarted(host));
    }

    /** The middle of a view, in its window. */
    private static float[] centre(View v) {
        // A cell at window x 0 with width 120 gives x 60, and the same holds for y.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    @Test
    public void guestsCancelledMailPromptGoesBackToTheTradeLogin() throws Exception {
        app.userId = "";   // a guest, as the certify login leaves it
        // Radio id 3 shows TradeLoginActivity for a guest.
        host.bottomMenu.findViewById(3).performClick();
        assertTrue(host.localActivityManager.getCurrentActivity() instanceof TradeLoginActivity);

        // For a guest, radio id 4 shows a prompt whose message is the app's rights name instead of
        // opening the tab.
        host.bottomMenu.findViewById(4).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getRightsName(), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling moves the checked button back to 3, and the trade login stays current.
        assertTrue(Waiting.until(() -> host.bottomMenu.getCheckedRadioButtonId() == 3));
        assertTrue(host.localActivityManager.getCurrentActivity() instanceof TradeLoginActivity);
    }

    /** The search results' codes and names, once they are the ones expected (or after 20 s). */
    private static String results(ListView results, String expected) throws InterruptedException {
        // The one-element array lets the lambda keep the last text it built; Waiting.until's
        // result is not checked, so the caller's assertEquals shows the rows last seen.
        String[] shown = {""};
        Waiting.until(() -> {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < results.getAdapter().getCount(); i++) {
                java.util.Map<?, ?> row = (java.util.Map<?, ?>) results.getAdapter().getItem(i);
                // Each row adds "code name|", for example "600000 浦发银行|".
                sb.append(row.get("code")).append(' ').append(row.get("name")).append('|');
            }
            return (shown[0] = sb.toString()).equals(expected);
        });
        return shown[0];
    }

    @Test
    public void searchByCodeOrInitialsOpensThePickedStock() throws Exception {
        // search_btn belongs to the current tab's activity, and SearchWindow.instance is read
        // right after the click.
        host.localActivityManager.getCurrentActivity().findViewById(R.id.search_btn).performClick();
        SearchWindow search = SearchWindow.instance;
        View keypad = search.popupView.findViewById(R.id.btn_600);
        // 关闭 puts the keypad away, a touch on the search field brings it back
        search.popupView.findViewById(R.id.btn_close).performClick();
        assertFalse(keypad.isShown());
        long t = SystemClock.uptimeMillis();
        // A single touch-down on the search field is enough to bring the keypad back.
        search.searchEdit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(keypad.isShown());
        // the code prefix 600: the SH stocks whose code starts with it
        keypad.performClick();
        String byCode = "600000 浦发银行|600036 招商银行|600519 贵州茅台|";
        assertEquals(byCode, results(search.searchList, byCode));

        // the pinyin initial P: 浦发银行, 浦发转债 and 平安银行 (苹果 of the US market needs its right)
        for (int i = 0; i < 3; i++)
            search.popupView.findViewById(R.id.btn_del_1).performClick();
        // Three btn_del_1 presses clear the digits of 600, and btn_toggle changes the keypad so
        // btn_P can be pressed.
        search.popupView.findViewById(R.id.btn_toggle).performClick();
        search.popupView.findViewById(R.id.btn_P).performClick();
        String byInitials = "600000 浦发银行|110059 浦发转债|000001 平安银行|";
        assertEquals(byInitials, results(search.searchList, byInitials));
        // Position 2 is the third row shown, 000001 平安银行.
        search.searchList.performItemClick(null, 2, 2);
        idle();

        QuoteRecord current = app.getCurrentQuote();
        // On this record stockName holds the code and remark holds the name.
        assertEquals(2, current.status);
        assertEquals("000001", current.stockName);
        assertEquals("平安银行", current.remark);
        assertEquals("Stock Info", host.getCurrentTabId());
    }

    @Test
    public void searchRowsLeftOutForMissingRightsDoNotShiftTheAddedOrOpenedStock() throws Exception {
        host.localActivityManager.getCurrentActivity().findViewById(R.id.search_btn).performClick();
        SearchWindow search = SearchWindow.instance;
        // the pinyin initial or code prefix G: 国企指数 and 工商银行 of Hong Kong are left out for a
        // guest
        search.popupView.findViewById(R.id.btn_toggle).performClick();
        search.popupView.findViewById(R.id.btn_G).performClick();
        // The expected rows are those left after the two Hong Kong rows are dropped.
        String byInitials = "600519 贵州茅台|200596 古井贡B|GC COMEX黄金|GDAXI 德国DAX|GBPUSD 英镑美元|";
        assertEquals(byInitials, results(search.searchList, byInitials));

        // getView builds row 0 as shown to the guest, and its add button should add 600519.
        search.searchList.getAdapter().getView(0, null, search.searchList).findViewById(R.id.add_btn).performClick();
        idle();
        assertTrue(app.containsStock("600519", 1));
        // The stock 999998 under 3 must not be added instead of 600519.
        assertFalse(app.containsStock("999998", 3));

        // Position 1 must open the second row shown, 200596, not the second row before filtering.
        search.searchList.performItemClick(null, 1, 1);
        idle();
        assertEquals("200596", app.getCurrentQuote().stockName);
    }
}
