package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.mail.store.MailDbUtils;
import app.mail.store.ReplyMailDb;
import app.model.Broker;
import app.model.DataTable;
import app.model.Mail;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.FrameServer;

/**
 * J16: one message from the mailbox, with previous/next, agree on advisor advice (144/120) and
 * reply. J17: a new message to an advisor (144/106), stored as sent once the server confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {

    private FrameServer server;
    private QLMobile app;
    private MailDbUtils store;
    private MailActivity mailbox;
    private final Broker advisor = new Broker("张顾问", "b7", 0);

    @Before
    public void setUp() throws Exception {
        Field instance = MailDbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new FrameServer();
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.mailServerAddress = "127.0.0.1";
        app.mailServerPort = server.getPort();
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + server.getPort()}, 1);
        app.userId = "u1";
        app.brokersAll.add(advisor);
        store = MailDbUtils.getInstance(app);
        // Tab 14 of the main screen, open to a logged-in user.
        MainScreen.start().setCurrentTabByMenuId(14);
        Waiting.until(() -> app.mailActivity != null);
        mailbox = app.mailActivity;
    }

    @After
    public void tearDown() throws Exception {
        app.getMailRequest().closeConnection();
        app.hqNet.disconnect();
        server.close();
    }

    private Mail mail(long id, int type, String time, String title) {
        Mail mail = new Mail();
        mail.mailId = id;
        mail.userId = "u1";
        mail.typeId = type;
        mail.time = time;
        mail.title = title;
        mail.content = "内容" + id;
        mail.sender = "b7";
        mail.goldCode = "SH,600000|10.00";
        mail.productType = "股票";
        mail.ext1 = "任务" + id;
        store.insertMail(mail);
        return mail;
    }

    /** Whether a dialog with this message is showing (other screens may show theirs after it). */
    private static boolean showing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openedMessageBrowsesAgreesAndReplies() throws Exception {
        Mail advice = mail(1, 7, "2026-01-02 10:00", "买入建议");
        mail(2, 1, "2026-01-01 09:00", "周报");

        mailbox.openMailContent(advice, 0);
        Intent open = shadowOf(mailbox).getNextStartedActivity();
        MailContentActivity screen = Robolectric.buildActivity(MailContentActivity.class, open).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.txt_title);
        assertEquals("买入建议", title.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_btn_agreement).getVisibility());
        assertEquals(1, store.getUnreadCount("u1"));

        // The list is newest first: next is the older report, previous comes back.
        screen.nextButton.performClick();
        assertEquals("周报", title.getText().toString());
        assertEquals(0, store.getUnreadCount("u1"));
        screen.previousButton.performClick();
        assertEquals("买入建议", title.getText().toString());

        DataTable answer = new DataTable();
        answer.setString(19, "已同意");
        server.answer(144, 120, FrameServer.frame(144, 120, answer));
        screen.agreeButton.performClick();
        DataTable agree = server.await(144, 120, 1);
        assertEquals("u1", agree.getString(24));
        assertEquals("b7", agree.getString(23));
        assertEquals("1", agree.getString(26));
        assertEquals("SH,600000|10.00", agree.getString(54));
        assertTrue(Waiting.until(() -> showing("已同意")));
        for (Mail stored : store.queryMails("u1", null)) {
            assertEquals(stored.mailId == 1 ? 1 : 0, stored.taskStatus);
        }

        screen.findViewById(R.id.btn_mail).performClick();
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(1, reply.getIntExtra("type", 0));
        SendMailActivity form = Robolectric.buildActivity(SendMailActivity.class, reply).setup().get();
        assertEquals("张顾问", form.recipientEdit.getText().toString());
        assertEquals("回复:买入建议", form.titleEdit.getText().toString());
        form.contentEdit.setText("收到");
        form.findViewById(R.id.btn_send).performClick();
        String xml = new String(server.awaitBody(144, 106, 1), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<to>b7</to>") && xml.contains("<typeid>2</typeid>")
                && xml.contains("<sourcemail>b72026-01-02 10:00</sourcemail>")
                && xml.contains("<producttype>股票</producttype><ext1>任务1</ext1>"));
    }

    /** A sent message offers resend instead of reply: a new mail with its title and text. */
    @Test
    public void sentMessageIsResent() throws Exception {
        Mail sent = new Mail();
        sent.mailId = 5;
        sent.userId = "u1";
        sent.sender = "u1";
        sent.receiver = "b7";
        sent.time = "2026-01-03 08:00";
        sent.title = "请教";
        sent.content = "后市如何？";
        store.insertSendedMail(sent);

        mailbox.openMailContent(sent, 2);
        MailContentActivity screen = Robolectric.buildActivity(MailContentActivity.class,
                shadowOf(mailbox).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_mail).getVisibility());
        screen.findViewById(R.id.btn_resend).performClick();
        Intent resend = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, resend.getIntExtra("type", 0));
        SendMailActivity form = Robolectric.buildActivity(SendMailActivity.class, resend).setup().get();
        assertEquals("请教", form.titleEdit.getText().toString());
        assertEquals("后市如何？", form.contentEdit.getText().toString());
    }

    @Test
    public void newMessageToAnAdvisorIsSentAndStored() throws Exception {
        mailbox.openSendMail(1, advisor);
        Intent write = shadowOf(mailbox).getNextStartedActivity();
        SendMailActivity screen = Robolectric.buildActivity(SendMailActivity.class, write).setup().get();
        assertEquals("张顾问", screen.recipientEdit.getText().toString());
        screen.titleEdit.setText("请教");
        screen.contentEdit.setText("后市如何？");
        screen.showBrokerChooser();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        server.answer(144, 106, FrameServer.frame(144, 106, new DataTable()));
        screen.findViewById(R.id.btn_send).performClick();
        String xml = new String(server.awaitBody(144, 106, 1), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<from>u1</from>") && xml.contains("<to>b7;</to>") && xml.contains("请教"));

        assertTrue(Waiting.until(() -> showing("发送成功！")));
        List<Mail> sent = store.querySendedMails("u1", null);
        assertEquals(1, sent.size());
        assertEquals("请教", sent.get(0).title);
        assertEquals("u1", sent.get(0).sender);
        assertEquals("b7;", sent.get(0).receiver);
        assertNotNull(sent.get(0).time);
        assertEquals("b7", mailbox.getReceiverNames(sent.get(0)));
        assertEquals(1, new ReplyMailDb(app).countReplies("u1", "b7"));
    }
}
