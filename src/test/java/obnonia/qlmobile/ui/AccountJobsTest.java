package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.DataTable;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.FrameServer;
import obnonia.qlmobile.tools.Preferences;
import server.QuoteServer;

/** J22 log in and out of the quote account; J23 password by phone; J25 SMS verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private QLMobile app;
    private FrameServer server;
    private QuoteServer quotes;

    @Before
    public void setUp() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        if (server != null)
            server.close();
        if (quotes != null)
            quotes.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(Waiting.until(done));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the 144 requests of this child type with the table. */
    private void answer(int child, DataTable reply) throws Exception {
        if (server == null) {
            server = new FrameServer();
            app.hqNet.setServerList(new String[] {"127.0.0.1:" + server.getPort()}, 1);
        }
        server.answer(144, child, FrameServer.frame(144, child, reply));
    }

    @Test
    public void loginFromTheSystemPopupThenLogout() throws Exception {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("port", "0");
        settings.put("mail", "127.0.0.1:0");
        settings.put("push", "127.0.0.1:0");
        quotes = new QuoteServer(settings);
        quotes.start();
        app.hqNet.setServerList(new String[] {"127.0.0.1:" + quotes.getPort()}, 1);
        MainScreen.hostTabs();
        MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
        host.findViewById(R.id.layout_system).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_login).performClick();
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("游客", login.statusText.getText().toString());

        login.userEdit.setText("13800000000");
        login.passwordEdit.setText("123456");
        login.findViewById(R.id.button_login).performClick();
        await(() -> "13800000000".equals(login.statusText.getText().toString()));
        assertEquals("13800000000", app.userId);
        assertEquals("欢迎使用行情服务", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("13800000000-123456", new Preferences(app, "recent_account_hq").getString("accounts"));
        assertEquals("13800000000", new Preferences(app, "push").getString("mUser"));

        login.findViewById(R.id.btn_logout).performClick();
        click(login.logoutDialog, DialogInterface.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        await(() -> "游客".equals(login.statusText.getText().toString()));
        assertEquals("", app.userId);
    }

    @Test
    public void passwordByPhoneShowsTheServersTextAndFillsTheAccount() throws Exception {
        DataTable reply = new DataTable();
        reply.setString(20, "密码已通过短信发送");
        answer(2, reply);
        System_LoginActivity login = Robolectric.buildActivity(System_LoginActivity.class).setup().get();
        login.findViewById(R.id.button_retrieve).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RetrievePasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class,
                started.intent).setup().get();

        retrieve.phoneEdit.setText("13900000000");
        retrieve.findViewById(R.id.button_getpassword).performClick();
        assertEquals("13900000000", server.await(144, 2, 1).getString(33));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "通告".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("密码已通过短信发送", shadowOf(notice).getMessage().toString());
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertTrue(retrieve.isFinishing());

        Intent result = shadowOf(retrieve).getResultIntent();
        shadowOf(login).receiveResult(started.intent, shadowOf(retrieve).getResultCode(), result);
        assertEquals("13900000000", login.userEdit.getText().toString());
    }

    @Test
    public void smsVerificationSavesThePhoneAndReturnsOk() throws Exception {
        DataTable sent = new DataTable();
        sent.setString(38, "验证码已发送");
        answer(21, sent);
        DataTable verified = new DataTable();
        verified.setString(20, "");
        verified.setString(21, "13900000000");
        answer(20, verified);
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();

        sms.phoneEdit.setText("13900000000");
        sms.findViewById(R.id.btn_sms_1).performClick();
        assertEquals("13900000000", server.await(144, 21, 1).getString(33));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码已发送", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        sms.passwordEdit.setText("246810");
        sms.findViewById(R.id.btn_sms_qualify).performClick();
        await(sms::isFinishing);
        assertEquals("246810", server.await(144, 20, 1).getString(23));
        assertEquals(2, shadowOf(sms).getResultCode());
        Preferences saved = new Preferences(app, "sms");
        assertEquals("13900000000", saved.getString("sms_phone"));
        assertEquals("246810", saved.getString("sms_password"));
    }
}
