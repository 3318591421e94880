package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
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
import app.model.Mail;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import server.QuoteServer;

/**
 * One message from the mailbox, as the stand-in mail server handed it over, with previous/next,
 * agree on advisor advice (144/120) and reply (144/106); a sent message resent.
 */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {

    private QuoteServer server;
    private QLMobile app;
    private MailDbUtils store;
    private MailActivity mailbox;

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes getInstance below build a store for this test's
        // application instead of one left by an earlier test.
        Field instance = MailDbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app);
        MainScreen.logIn(app, "13800000000", "123456");
        store = MailDbUtils.getInstance(app);
        // Tab 14 of the main screen takes the two mails held for the user and lists the advisors.
        MainScreen.start().setCurrentTabByMenuId(14);
        // All three conditions are needed: the counts show the tab's requests have completed, and
        // mailActivity is read straight afterwards.
        NewsJobsTest.await(() -> store.countMails("13800000000") == 2 && app.brokersAll.size() == 2 && app.mailActivity != null);
        mailbox = app.mailActivity;
    }

    @After
    public void tearDown() throws Exception {
        app.getMailRequest().closeConnection();
        app.hqNet.disconnect();
        server.stop();
    }

    /** Whether a dialog with this message is showing (other screens may show theirs after it). */
    private static boolean showing(String message) {
        // Every shown dialog is scanned, not just the latest one, because another screen may show
        // a dialog after the one being looked for.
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
        List<Mail> inbox = store.queryMails("13800000000", null);
        // The advice mail is the one with typeId 7; the test does not assume it is first in the
        // list.
        Mail advice = inbox.get(0).typeId == 7 ? inbox.get(0) : inbox.get(1);

        // The second argument is 0 here and 2 for the sent mail below. The assertions show that 0
        // gives the agree/reply layout and 2 gives the resend layout.
        mailbox.openMailContent(advice, 0);
        Intent open = shadowOf(mailbox).getNextStartedActivity();
        MailContentActivity screen = Robolectric.buildActivity(MailContentActivity.class, open).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.txt_title);
        assertEquals("买入建议", title.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_btn_agreement).getVisibility());
        // Opening the advice marks it read and leaves one unread mail. Stepping to the next mail
        // marks that one read, bringing the count to 0.
        assertEquals(1, store.getUnreadCount("13800000000"));

        // The list is newest first: next is the older strategy mail, previous comes back.
        screen.nextButton.performClick();
        assertEquals("本周策略", title.getText().toString());
        assertEquals(0, store.getUnreadCount("13800000000"));
        screen.previousButton.performClick();
        assertEquals("买入建议", title.getText().toString());

        screen.agreeButton.performClick();
        NewsJobsTest.await(() -> showing("已同意"));
        // Agreeing sets taskStatus to 1 on the advice only; every other stored mail stays at 0.
        for (Mail stored : store.queryMails("13800000000", null)) {
            assertEquals(stored.mailId == advice.mailId ? 1 : 0, stored.taskStatus);
        }

        screen.findViewById(R.id.btn_mail).performClick();
        // The reply intent carries type 1. The form fills the advisor's name as recipient and
        // prefixes the title with "回复:".
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(1, reply.getIntExtra("type", 0));
        SendMailActivity form = Robolectric.buildActivity(SendMailActivity.class, reply).setup().get();
        assertEquals("张顾问", form.recipientEdit.getText().toString());
        assertEquals("回复:买入建议", form.titleEdit.getText().toString());
        form.contentEdit.setText("收到");
        form.findViewById(R.id.btn_send).performClick();
        // Sending completes asynchronously, so the test waits for the sent count to reach 1 before
        // reading the saved title.
        NewsJobsTest.await(() -> store.countSendedMails("13800000000") == 1);
        assertEquals("回复:买入建议", store.querySendedMails("13800000000", null).get(0).title);
    }

    /** A sent message offers resend instead of reply: a new mail with its title and text. */
    @Test
    public void sentMessageIsResent() throws Exception {
        Mail sent = new Mail();
        sent.mailId = 5;
        sent.userId = "13800000000";
        sent.sender = "13800000000";
        sent.receiver = "tg01";
        sent.time = "2026-01-03 08:00";
        sent.title = "请教";
        sent.content = "后市如何？";
        store.insertSendedMail(sent);

        mailbox.openMailContent(sent, 2);
        MailContentActivity screen = Robolectric.buildActivity(MailContentActivity.class,
                shadowOf(mailbox).getNextStartedActivity()).setup().get();
        // A sent mail hides the reply button. Resend starts the form with type 2 and copies the
        // title and content.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_mail).getVisibility());
        screen.findViewById(R.id.btn_resend).performClick();
        Intent resend = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, resend.getIntExtra("type", 0));
        SendMailActivity form = Robolectric.buildActivity(SendMailActivity.class, resend).setup().get();
        assertEquals("请教", form.titleEdit.getText().toString());
        assertEquals("后市如何？", form.contentEdit.getText().toString());
    }
}
