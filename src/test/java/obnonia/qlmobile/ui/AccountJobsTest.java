package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Preferences;
import server.QuoteServer;

/**
 * Log in and out of the quote account; register and password by phone; SMS
 * verification; the broker and branch pickers of the login screen, the broker info page and the
 * broker of a 十档 queue number, all against the stand-in quote server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private QLMobile app;
    private QuoteServer quotes;

    @Before
    public void setUp() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        quotes = MainScreen.standIn(app);
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        quotes.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(Waiting.until(done));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest dialog once one with this title shows. */
    private static String awaitDialog(String title) throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The six digits that follow the label in the text. */
    private static String digits(String label, String text) {
        Matcher m = Pattern.compile(label + "(\\d{6})").matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** On the login screen, 注册/获取密码 opens the phone screen; its button sends the phone and the notice hands it back. */
    private String phoneScreen(System_LoginActivity login, int button) throws Exception {
        login.findViewById(R.id.button_retrieve).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class,
                started.intent).setup().get();
        retrieve.phoneEdit.setText("13900000009");
        retrieve.findViewById(button).performClick();
        String notice = awaitDialog("通告");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(retrieve.isFinishing());
        shadowOf(login).receiveResult(started.intent, shadowOf(retrieve).getResultCode(), shadowOf(retrieve).getResultIntent());
        assertEquals("13900000009", login.userEdit.getText().toString());
        return notice;
    }

    private System_LoginActivity loginScreen() throws Exception {
        MainScreen.hostTabs();
        MainTabHost main = Robolectric.buildActivity(MainTabHost.class).setup().get();
        // the watch list the start shows takes in its quotes first, so a late reply reaches it and
        // not the password screen opened next
        await(() -> !app.myStockList.needsReload);
        return MainScreen.loginScreen(main);
    }

    /** The user the launcher's screen certifies as when the app starts again, up to the main screen. */
    private String nextStart() throws InterruptedException {
        app.userId = "-";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(splash::isFinishing);
        return app.userId;
    }

    /** The login is saved for the next start, 注销 drops it. */
    @Test
    public void loginFromTheSystemPopupThenLogout() throws Exception {
        System_LoginActivity login = loginScreen();
        assertEquals("游客", login.statusText.getText().toString());

        login.userEdit.setText("13800000000");
        login.passwordEdit.setText("123456");
        login.findViewById(R.id.button_login).performClick();
        await(() -> "13800000000".equals(login.statusText.getText().toString()));
        assertEquals("13800000000", app.userId);
        assertEquals("欢迎使用行情服务", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("13800000000-123456", new Preferences(app, "recent_account_hq").getString("accounts"));
        assertEquals("13800000000", new Preferences(app, "push").getString("mUser"));
        assertEquals("13800000000", nextStart());

        login.findViewById(R.id.btn_logout).performClick();
        click(login.logoutDialog, DialogInterface.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        await(() -> "游客".equals(login.statusText.getText().toString()));
        assertEquals("", app.userId);
        assertEquals("", nextStart());
    }

    /** A password holding the saved list's '-' and ',' comes back whole on the login screen and at the next start. */
    @Test
    public void passwordWithTheListsSeparatorsIsRestored() throws Exception {
        System_LoginActivity login = loginScreen();
        login.userEdit.setText("13800000004");
        login.passwordEdit.setText("ab-12,34");
        login.findViewById(R.id.button_login).performClick();
        await(() -> "13800000004".equals(login.statusText.getText().toString()));
        System_LoginActivity again = Robolectric.buildActivity(System_LoginActivity.class).setup().get();
        assertEquals("ab-12,34", again.passwordEdit.getText().toString());
        assertEquals("13800000004", nextStart());
    }

    /** 注册 keeps a new account and tells its password; 获取密码 tells the same one, and it logs in. */
    @Test
    public void registeredPhoneGetsItsPasswordBackAndLogsIn() throws Exception {
        System_LoginActivity login = loginScreen();
        String password = digits("密码为", phoneScreen(login, R.id.button_regist));
        String recovered = phoneScreen(login, R.id.button_getpassword);
        assertEquals("您的账号为13900000009，密码为" + password, recovered);

        login.passwordEdit.setText(password);
        login.findViewById(R.id.button_login).performClick();
        await(() -> "13900000009".equals(login.statusText.getText().toString()));
        assertEquals("13900000009", app.userId);
    }

    /** 获取验证码 issues a code for the phone; a wrong code is refused, the issued one verifies the phone. */
    @Test
    public void smsCodeIsIssuedAndChecked() throws Exception {
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        sms.phoneEdit.setText("13800000000");
        sms.findViewById(R.id.btn_sms_1).performClick();
        String code = digits("验证码", awaitDialog("提示"));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        sms.passwordEdit.setText(code.equals("111111") ? "222222" : "111111");
        sms.findViewById(R.id.btn_sms_qualify).performClick();
        assertEquals("验证码错误", awaitDialog("提示"));
        assertFalse(sms.isFinishing());

        sms.passwordEdit.setText(code);
        sms.findViewById(R.id.btn_sms_qualify).performClick();
        await(sms::isFinishing);
        assertEquals(2, shadowOf(sms).getResultCode());
        assertEquals("13800000000", app.userId);
        Preferences saved = new Preferences(app, "sms");
        assertEquals("13800000000", saved.getString("sms_phone"));
        assertEquals(code, saved.getString("sms_password"));
    }

    /** Picks a broker, then one of its branches, as the [product] value=257 login screen offers them. */
    private System_QSYYBList pick(System_LoginActivity login, int spinner, int row) throws Exception {
        login.findViewById(spinner).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        System_QSYYBList list = Robolectric.buildActivity(System_QSYYBList.class, started.intent).setup().get();
        await(() -> list.brokers.size() > row);
        ((android.widget.ListView) list.findViewById(R.id.listview)).performItemClick(null, row, row);
        shadowOf(login).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return list;
    }

    @Test
    public void brokerAndBranchPickedOnTheLoginScreen() throws Exception {
        app.productType = 257;
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class).setup().get();
        System_QSYYBList brokers = pick(login, R.id.spinner_1, 1);
        assertEquals(3, brokers.brokers.size());
        assertEquals("海港证券", ((Button) login.findViewById(R.id.spinner_1)).getText().toString());
        assertEquals(11, app.brokerInfo.code);

        System_QSYYBList branches = pick(login, R.id.spinner_2, 1);
        assertEquals("广州营业部", branches.brokers.get(1).name);
        assertEquals(2, branches.brokers.size());
        assertEquals(1102, app.brokerInfoAlt.code);
        assertEquals("广州营业部", ((Button) login.findViewById(R.id.spinner_2)).getText().toString());
    }

    /** 券商信息 shows the page of the build's broker and branch, and keeps the branch chosen at login. */
    @Test
    public void brokerInfoShowsTheBranchPage() throws Exception {
        System_QSInfo info = Robolectric.buildActivity(System_QSInfo.class).setup().get();
        await(() -> "汇通证券 总部营业部".equals(((TextView) info.findViewById(R.id.title)).getText().toString()));
        String page = shadowOf(info.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("上海市浦东新区世纪大道100号") && page.contains("021-60000000"));
        assertNull(app.brokerInfoAlt);
    }

    /** In a Hong Kong stock's 十档, touching a broker number in the buy queue shows its broker's names. */
    @Test
    public void brokerNumberOfTheTenLevelQueueShowsItsBroker() throws Exception {
        MainScreen.start();
        MainScreen.logIn(app, "13800000002", "123456");
        await(() -> app.hkRights == 2);
        app.getCurrentQuote().stockName = "00700";
        app.getCurrentQuote().status = 3;
        Intent open = new Intent(app, StockInfoActivity.class).putExtra("Function", 17);
        StockInfoActivity info = Robolectric.buildActivity(StockInfoActivity.class, open).setup().get();
        StockInfoJobsTest.tapSegment(info, "十档");
        await(() -> app.getCurrentQuote().priceD > 0);
        // a broker number in the buy queue, as a quote with broker queues brings it
        app.getCurrentQuote().bidDepth[0] = 1005;
        info.brokerView.updateAllData();
        TextView cell = cell(info.brokerView, "1005");
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && StockInfoJobsTest.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView()).equals("汇通|汇通证券(香港)有限公司|"));
    }

    private static TextView cell(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
