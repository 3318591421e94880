package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.ui.MainTabHost;

/**
 * J18: MailService logs in to the push server (144/3) with the stored profile, and turns pushed mail
 * (144/105) and alarms (150/105) into notification 10003 and the broadcasts the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private FrameServer server;
    private QLMobile app;
    private ServiceController<MailService> service;

    @Before
    public void setUp() throws Exception {
        server = new FrameServer();
        app = (QLMobile) RuntimeEnvironment.getApplication();
        new Preferences(app, "push").putString("pushAddress", "127.0.0.1:" + server.getPort());
        app.saveProfile("13800000000", "123456");
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.get().stopped = true;
            service.destroy();
        }
        server.close();
    }

    /** The startTag the launcher gets when notification 10003 is tapped. */
    private int startTag() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm.getActiveNotifications()[0].getNotification().contentIntent)
                .getSavedIntent().getIntExtra("startTag", 0);
    }

    /** Waits for a dialog with the given message, as the main screen's receivers show it. */
    private static void awaitDialog(String title, String message) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            FrameServer.settle();
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()
                    && message.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString())) {
                assertEquals(title, shadowOf(dialog).getTitle().toString());
                return;
            }
        }
        throw new AssertionError("no dialog " + message);
    }

    @Test
    public void pushedMailAndAlarmReachNotificationAndMainScreen() throws Exception {
        allowTabActivities();
        Robolectric.buildActivity(MainTabHost.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        service = Robolectric.buildService(MailService.class).create();
        DataTable login = server.await(144, 3, 1);
        assertEquals("13800000000", login.getString(33));
        assertEquals("123456", login.getString(23));

        DataTable mail = new DataTable();
        mail.setInt(43, 0);
        mail.setString(25, "本周策略");
        server.push(FrameServer.frame(144, 105, mail));
        awaitDialog("您有一条未读消息", "本周策略");
        assertEquals(1, startTag());

        DataTable alarm = new DataTable();
        alarm.setInt(81, 1);
        alarm.setInt(45, 93000);
        alarm.setString(25, "600000 涨到 10.00");
        server.push(FrameServer.frame(150, 105, alarm));
        awaitDialog("您有一条未读提醒", "600000 涨到 10.00");
        assertEquals(2, startTag());
    }

    /**
     * MainTabHost's tabs are started by LocalActivityManager through ActivityThread, which on a
     * device holds a system context that Robolectric leaves unset (as in AppStartTest).
     */
    private static void allowTabActivities() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Context system = app.createPackageContext(app.getPackageName(), 0);
        final Object pm = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "getPackageManager");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object sandboxAware = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm},
                (proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName())
                        ? "com.android.sdksandbox" : method.invoke(pm, args));
        ReflectionHelpers.setField(system, "mPackageManager", ReflectionHelpers.callConstructor(
                Class.forName("android.app.ApplicationPackageManager"),
                ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ContextImpl"), system),
                ReflectionHelpers.ClassParameter.from(ipm, sandboxAware)));
        ReflectionHelpers.setField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.app.ActivityThread"), "currentActivityThread"), "mSystemContext", system);
    }
}
