package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.ui.MainScreen;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.ui.System_LoginActivity;
import server.QuoteServer;

/**
 * The phone's unlock broadcast starts MailService, which logs in to the stand-in push server
 * (144/3) with the stored profile, and turns the mail it holds (144/105) and the alarm a met price
 * alert raises (150/105) into notification 10003 and the broadcasts the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private QuoteServer server;
    private QLMobile app;
    private ServiceController<MailService> service;

    @Before
    public void setUp() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app);
        // the login hands out the push server's address
        MainScreen.logIn(app, "tg01", "888888");
        app.saveProfile("tg01", "888888");
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.get().stopped = true;
            service.destroy();
        }
        // the main screen's mail dialog is static: a later test's mail would close it
        if (MainTabHost.tradeDialog != null)
            MainTabHost.tradeDialog.dismiss();
        app.hqNet.disconnect();
        server.stop();
    }

    /** The startTag the launcher gets when notification 10003 is tapped. */
    private int startTag() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm.getActiveNotifications()[0].getNotification().contentIntent)
                .getSavedIntent().getIntExtra("startTag", 0);
    }

    /** Waits for a dialog with the given message, as the main screen's receivers show it. */
    private static void awaitDialog(String title, final String message) throws InterruptedException {
        final Dialog[] shown = new Dialog[1];
        assertTrue("no dialog " + message, Waiting.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = (TextView) dialog.findViewById(android.R.id.message);
                if (dialog.isShowing() && text != null && message.equals(text.getText().toString()))
                    shown[0] = dialog;
            }
            return shown[0] != null;
        }));
        assertEquals(title, shadowOf((AlertDialog) shown[0]).getTitle().toString());
    }

    /** The app's receiver of the phone's broadcast starts the service its intent names, as the system would. */
    private Intent serviceStartedBy(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(MailService.class, start).create().startCommand(0, 1);
        return start;
    }

    @Test
    public void pushedMailAndAlarmReachNotificationAndMainScreen() throws Exception {
        MainScreen.start();

        // the phone unlocked
        Intent start = serviceStartedBy(Intent.ACTION_USER_PRESENT);
        assertEquals(MailService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        awaitDialog("您有一条未读消息", "请教仓位");
        assertEquals(1, startTag());

        // 浦发银行 is up 0.80%: an alert at 0.5% is met at once
        RequestSender.sendQuery1(app.hqNet, app.userId, app.loginInfo.qsdm, "600000", "浦发银行", 0, 3, 0, 0, 50, 1);
        awaitDialog("您有一条未读提醒", "浦发银行(600000)现价7.58元，涨跌幅0.80%，达到0.50%");
        assertEquals(2, startTag());
    }

    /** After a login, the phone's boot starts the service for the saved user. */
    @Test
    public void bootStartsThePushServiceForTheSavedUser() throws Exception {
        MainScreen.start();
        assertEquals("tg01", serviceStartedBy(Intent.ACTION_BOOT_COMPLETED).getStringExtra("mUser"));
        awaitDialog("您有一条未读消息", "请教仓位");
    }

    /** A user logged in on the login screen of the system popup. */
    private static void logIn(Activity login, String user, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        assertTrue(Waiting.until(() -> user.equals(((TextView) login.findViewById(R.id.txt_login_status)).getText().toString())));
    }

    /** A login starts the service; another user's login switches it to them, 注销 leaves it with none. */
    @Test
    public void thePushServiceFollowsTheLogin() throws Exception {
        System_LoginActivity login = MainScreen.loginScreen(MainScreen.start());
        logIn(login, "13800000000", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MailService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        service = Robolectric.buildService(MailService.class, start).create().startCommand(0, 1);
        awaitDialog("您有一条未读消息", "买入建议");

        logIn(login, "13800000001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Waiting.until(() -> service.get().sessionId != 0));
        RequestSender.sendQuery1(app.hqNet, app.userId, app.loginInfo.qsdm, "600000", "浦发银行", 0, 3, 0, 0, 50, 1);
        awaitDialog("您有一条未读提醒", "浦发银行(600000)现价7.58元，涨跌幅0.80%，达到0.50%");

        login.findViewById(R.id.btn_logout).performClick();
        login.logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Waiting.until(() -> service.get().mUser == null));
    }
}
