/*
 * Drives the mailbox screens through Robolectric against a local QuoteServer and checks what
 * reaches the MailDbUtils store and the screens. Before each test the MailDbUtils singleton is
 * cleared and a new server is started, with the app's quote connection pointed at it. Tests log in
 * over the quote connection, open MainTabHost on menu id 14, and poll with await until the
 * asynchronous replies have arrived. The helpers send a fixed message to an advisor and log in
 * again from the system popup, so one test can act as both client and advisor.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.mail.store.MailDbUtils;
import app.model.Broker;
import app.model.Mail;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import server.QuoteServer;

/**
 * The mailbox against the stand-in servers: after the login the mailbox takes the mails the mail
 * server holds for the user (144/100, 102, 101) and its advisors (144/104); a message to one of
 * them is stored as sent once the server has taken it (144/106), and the advisor logging in next
 * finds it and answers it; a reply in the conversation with that advisor is kept when the server has
 * taken it. An advisor's mailbox lists colleagues, clients and groups (144/107, 108, 109).
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobTest {

    /**
     * The server is started anew in setUp and stopped in tearDown, so each test gets its own port
     * and its own mail state.
     */
    private QuoteServer server;
    private QLMobile app;

    @Before
    public void setUp() throws Exception {
        // Setting the private static instance to null drops any store an earlier test in this JVM
        // cached, so counts such as countMails == 2 start from this test's mails.
        Field instance = MailDbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The cast needs QLMobile to be the application Robolectric builds from the manifest.
        app = (QLMobile) RuntimeEnvironment.getApplication();
        // Must run before any logIn, because standIn points app.hqNet at this server's port.
        server = MainScreen.standIn(app);
    }

    @After
    public void tearDown() {
        // The mail connection and the quote connection are closed before the server stops, so
        // neither is left talking to a closed port.
        app.getMailRequest().closeConnection();
        app.hqNet.disconnect();
        server.stop();
    }

    /**
     * Every asynchronous reply in these tests is checked through this method, which fails the test
     * when Waiting.until gives up rather than letting a later assertion fail on stale data.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(Waiting.until(done));
    }

    /**
     * The user logs in on the login screen of the main screen's system popup, which covers the main
     * screen meanwhile; a minute on, the mail connection asks for the user's mails.
     */
    private void logInFromThePopup(ActivityController<MainTabHost> main, String user, String password) throws Exception {
        // loginScreen clicks the system button and the popup's login entry, then builds
        // System_LoginActivity from the intent the main screen started.
        System_LoginActivity login = MainScreen.loginScreen(main.get());
        // Pausing and stopping the main screen matches the login screen covering it; the restart
        // and resume below bring it back so it reacts to the new user.
        main.pause().stop();
        login.userEdit.setText(user);
        login.passwordEdit.setText(password);
        login.findViewById(R.id.button_login).performClick();
        // The status text showing the user's name is taken as the sign that the login reply
        // arrived.
        await(() -> user.equals(login.statusText.getText().toString()));
        main.restart().resume();
        // A last mail-list time of 0 counts as the minute already gone, so the next check asks for
        // mails at once.
        app.getMailRequest().setLastMailListTime(0);
    }

    /** The mail with this title, if the list holds one. */
    private static Mail mailTitled(List<Mail> mails, String title) {
        // Returns the first match, or null when there is none; the await conditions treat null as
        // not arrived yet.
        for (Mail mail : mails)
            if (title.equals(mail.title))
                return mail;
        return null;
    }

    /** 请教 / 后市如何？ to the advisor, written on the send screen and sent. */
    private void sendToAdvisor(Broker advisor) {
        // openSendMail only starts an intent, and the screen is built from the intent taken next
        // off the mailbox's shadow, so no other start may come between the two calls.
        app.mailActivity.openSendMail(1, advisor);
        SendMailActivity screen = Robolectric.buildActivity(SendMailActivity.class,
                shadowOf(app.mailActivity).getNextStartedActivity()).setup().get();
        screen.titleEdit.setText("请教");
        screen.contentEdit.setText("后市如何？");
        // The chooser's positive button accepts its selection; in the first test the stored
        // receiver "tg01;" shows it is the advisor passed in.
        screen.showBrokerChooser();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click only sends; callers wait on countSendedMails to see the server's acceptance.
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void mailboxTakesHeldMailsAndSendsToAnAdvisorWhoReplies() throws Exception {
        // The user is logged in before the main screen is built, so the mail tab starts with
        // app.userId set.
        MainScreen.logIn(app, "13800000000", "123456");
        MailDbUtils store = MailDbUtils.getInstance(app);
        // hostTabs must run before MainTabHost is built, or its tab activities cannot be started.
        MainScreen.hostTabs();
        ActivityController<MainTabHost> main = Robolectric.buildActivity(MainTabHost.class).setup();
        main.get().setCurrentTabByMenuId(14);
        // Both the two mails and the two advisors are awaited, because they arrive in separate
        // replies.
        await(() -> store.countMails("13800000000") == 2 && app.brokersAll.size() == 2);

        List<Mail> inbox = store.queryMails("13800000000", null);
        // The query order is not relied on; the typeId 7 mail is the advice.
        Mail advice = inbox.get(0).typeId == 7 ? inbox.get(0) : inbox.get(1);
        assertEquals("买入建议", advice.title);
        assertEquals("tg01", advice.sender);
        assertEquals("SH,600519|1650.00", advice.goldCode);
        // The same applies to the broker list, which is searched by id tg01.
        Broker advisor = app.brokersAll.get(0).id.equals("tg01") ? app.brokersAll.get(0) : app.brokersAll.get(1);
        assertEquals("张顾问", advisor.name);

        sendToAdvisor(advisor);
        await(() -> store.countSendedMails("13800000000") == 1);
        Mail sent = store.querySendedMails("13800000000", null).get(0);
        assertEquals("请教", sent.title);
        // The receiver is stored as the id followed by a semicolon.
        assertEquals("tg01;", sent.receiver);

        // the advisor logs in: the mail tab lists the advisor's clients and the message, and 回复 answers it
        logInFromThePopup(main, "tg01", "888888");
        // The MailActivity instance is captured once and stays in use after the logins that
        // follow.
        MailActivity mailbox = app.mailActivity;
        // Five grouped brokers match the five groups that
        // advisorsMailboxListsGroupsAndTheirClients expects for tg01.
        await(() -> mailbox.groupedBrokers.size() == 5 && mailTitled(mailbox.allMails, "请教") != null);
        mailbox.openMailContent(mailTitled(mailbox.allMails, "请教"), 0);
        MailContentActivity screen = Robolectric.buildActivity(MailContentActivity.class,
                shadowOf(mailbox).getNextStartedActivity()).setup().get();
        // btn_mail on the content screen starts a reply SendMailActivity, whose recipient field is
        // filled with the client's name.
        screen.findViewById(R.id.btn_mail).performClick();
        SendMailActivity reply = Robolectric.buildActivity(SendMailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("陈先生", reply.recipientEdit.getText().toString());
        reply.contentEdit.setText("仓位不变");
        reply.findViewById(R.id.btn_send).performClick();
        // The reply is counted under the advisor's id, tg01.
        await(() -> store.countSendedMails("tg01") == 1);

        logInFromThePopup(main, "13800000000", "123456");
        // The reply comes back titled with "回复:" before the original title, and the two advisors
        // show that the client's advisor list was reloaded.
        await(() -> mailTitled(mailbox.allMails, "回复:请教") != null && app.brokersAll.size() == 2);
        // The content is read from the store rather than from the screen.
        assertEquals("仓位不变", mailTitled(store.queryMails("13800000000", null), "回复:请教").content);
    }

    @Test
    public void conversationWithAnAdvisorTakesAReplyWithNoMailReceived() throws Exception {
        MainScreen.logIn(app, "13800000001", "123456");
        // start() hosts the tabs, builds MainTabHost and runs the main looper before menu id 14 is
        // chosen.
        MainScreen.start().setCurrentTabByMenuId(14);
        await(() -> app.brokersAll.size() == 1);
        Broker advisor = app.brokersAll.get(0);

        sendToAdvisor(advisor);
        MailDbUtils store = MailDbUtils.getInstance(app);
        await(() -> store.countSendedMails("13800000001") == 1);

        app.mailActivity.openBrokerMails(advisor);
        BrokerMailsActivity conversation = Robolectric.buildActivity(BrokerMailsActivity.class,
                shadowOf(app.mailActivity).getNextStartedActivity()).setup().get();
        // Only the sent message is in the conversation, since this user has received no mail.
        assertEquals(1, conversation.mails.size());
        conversation.contentEdit.setText("补充：持有银行股");
        conversation.findViewById(R.id.btn_reply).performClick();
        // Waiting for two entries shows the reply was taken, and the input field is expected to be
        // cleared by then.
        await(() -> conversation.mails.size() == 2);
        assertEquals("", conversation.contentEdit.getText().toString());
        List<String> contents = new ArrayList<String>();
        for (Mail mail : conversation.mails)
            contents.add(mail.content);
        // containsAll does not rely on order, and the joined list serves as the failure message.
        assertTrue(contents.toString(), contents.containsAll(Arrays.asList("后市如何？", "补充：持有银行股")));
    }

    @Test
    public void advisorsMailboxListsGroupsAndTheirClients() throws Exception {
        MainScreen.logIn(app, "tg01", "888888");
        // userType 1 is awaited before the mailbox opens, so the mailbox is built for the advisor.
        await(() -> app.loginInfo.userType == 1);
        MailDbUtils store = MailDbUtils.getInstance(app);
        MainScreen.start().setCurrentTabByMenuId(14);
        MailActivity mailbox = app.mailActivity;
        await(() -> mailbox.groupedBrokers.size() == 5 && store.countMails("tg01") == 1);

        List<String> groups = new ArrayList<String>();
        for (Broker group : mailbox.groupedBrokers)
            groups.add(group.name);
        assertTrue(groups.toString(), groups.containsAll(Arrays.asList("所有投顾", "所有营销", "所有股民", "重点客户", "同事")));
        // brokersByLetter is looked up here by a group id, not a letter.
        List<Broker> clients = mailbox.brokersByLetter.get("group01");
        assertEquals(2, clients.size());
        // Whichever order the two clients come in, the one that is not 13800000000 must be
        // 13800000001.
        assertEquals("13800000001", clients.get(0).id.equals("13800000000") ? clients.get(1).id : clients.get(0).id);
        assertEquals(3, mailbox.brokersByLetter.get("group_sygm").size());
        // The advisor holds exactly one mail, so index 0 is that mail.
        assertEquals("请教仓位", store.queryMails("tg01", null).get(0).title);
    }
}
