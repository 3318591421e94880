package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.mail.store.MailDbUtils;
import app.model.Broker;
import app.model.Mail;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import server.QuoteServer;

/**
 * J15 and J17 against the stand-in servers: after the login the mailbox takes the mails the mail
 * server holds for the user (144/100, 102, 101) and its advisors (144/104); a message to one of
 * them is stored as sent once the server has taken it (144/106).
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobTest {

    private QuoteServer server;
    private QLMobile app;

    @Before
    public void setUp() throws Exception {
        Field instance = MailDbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("port", "0");
        settings.put("mail", "127.0.0.1:0");
        settings.put("push", "127.0.0.1:0");
        server = new QuoteServer(settings);
        server.start();
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + server.getPort()}, 1);
    }

    @After
    public void tearDown() {
        app.getMailRequest().closeConnection();
        app.hqNet.disconnect();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(Waiting.until(done));
    }

    @Test
    public void mailboxTakesHeldMailsAndSendsToAnAdvisor() throws Exception {
        RequestSender.sendCertify6(app.hqNet, app.loginInfo, "13800000000", "123456");
        await(() -> "13800000000".equals(app.userId));
        MailDbUtils store = MailDbUtils.getInstance(app);
        MainScreen.start().setCurrentTabByMenuId(14);
        await(() -> store.countMails("13800000000") == 2 && app.brokersAll.size() == 2);

        List<Mail> inbox = store.queryMails("13800000000", null);
        Mail advice = inbox.get(0).typeId == 7 ? inbox.get(0) : inbox.get(1);
        assertEquals("买入建议", advice.title);
        assertEquals("tg01", advice.sender);
        assertEquals("SH,600519|1650.00", advice.goldCode);
        Broker advisor = app.brokersAll.get(0).id.equals("tg01") ? app.brokersAll.get(0) : app.brokersAll.get(1);
        assertEquals("张顾问", advisor.name);

        app.mailActivity.openSendMail(1, advisor);
        SendMailActivity screen = Robolectric.buildActivity(SendMailActivity.class,
                shadowOf(app.mailActivity).getNextStartedActivity()).setup().get();
        screen.titleEdit.setText("请教");
        screen.contentEdit.setText("后市如何？");
        screen.showBrokerChooser();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btn_send).performClick();
        await(() -> store.countSendedMails("13800000000") == 1);
        Mail sent = store.querySendedMails("13800000000", null).get(0);
        assertEquals("请教", sent.title);
        assertEquals("tg01;", sent.receiver);
    }
}
