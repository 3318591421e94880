package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.model.DataTable;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.ui.MainScreen;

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
    private static void awaitDialog(String title, final String message) throws InterruptedException {
        final Dialog[] shown = new Dialog[1];
        Waiting.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = (TextView) dialog.findViewById(android.R.id.message);
                if (dialog.isShowing() && text != null && message.equals(text.getText().toString()))
                    shown[0] = dialog;
            }
            return shown[0] != null;
        });
        if (shown[0] == null)
            throw new AssertionError("no dialog " + message);
        assertEquals(title, shadowOf((AlertDialog) shown[0]).getTitle().toString());
    }

    @Test
    public void pushedMailAndAlarmReachNotificationAndMainScreen() throws Exception {
        MainScreen.start();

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
}
