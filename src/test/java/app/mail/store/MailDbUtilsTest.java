/*
 * Checks the mail store on a Robolectric application: per-user counts, unread tracking, deletion,
 * the broadcast sent for each change, and the 200-mail caps on the inbox and the sent box. Before
 * each test, the store's static singleton is cleared by reflection and a new instance is fetched,
 * so no test sees mail stored by another. The mail helper builds a mail from an id, a user and a
 * time, with a fixed title pattern, sender and task status.
 */
package app.mail.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Mail;
import obnonia.qlmobile.app.QLMobile;

@RunWith(RobolectricTestRunner.class)
public class MailDbUtilsTest {

    private QLMobile app;
    private MailDbUtils store;

    @Before
    public void setUp() throws Exception {
        // The store is a process-wide singleton; each test gets a new application and database.
        Field instance = MailDbUtils.class.getDeclaredField("instance");
        // Setting a static field with a null target clears it; setAccessible lets the test write
        // the field even if it is not public.
        instance.setAccessible(true);
        instance.set(null, null);
        app = (QLMobile) RuntimeEnvironment.getApplication();
        store = MailDbUtils.getInstance(app);
    }

    private static Mail mail(long id, String user, String time) {
        Mail mail = new Mail();
        mail.mailId = id;
        mail.userId = user;
        mail.time = time;
        mail.title = "title " + id;
        mail.sender = "b" + id;
        // A non-default task status lets the test check that the store keeps this field through a
        // round trip.
        mail.taskStatus = 2;
        return mail;
    }

    /** Mail is stored per user, marked read through an update, and deleted; each change is broadcast. */
    @Test
    public void storesMarksReadAndDeletesMail() {
        store.insertMail(mail(1, "u1", "2026-01-01 09:00"));
        store.insertMail(mail(2, "u1", "2026-01-02 09:00"));
        store.insertMail(mail(3, "u2", "2026-01-03 09:00"));
        assertEquals(2, store.countMails("u1"));
        assertEquals(2, store.getUnreadCount("u1"));

        // Mail 1 has the earlier time of u1's two mails, so it comes back first, and it starts
        // unread.
        Mail first = store.getEarliestMail("u1");
        assertEquals(1L, first.mailId);
        assertEquals(2, first.taskStatus);
        assertFalse(first.isRead());
        first.setRead(true);
        store.updateMail(first);
        // Only mail 1 was marked read, so u1's unread count drops from 2 to 1 and mail 2 becomes
        // the first unread mail.
        assertEquals(1, store.getUnreadCount("u1"));
        assertTrue(store.getEarliestMail("u1").isRead());
        assertEquals(2L, store.getUnreadMails("u1").get(0).mailId);

        store.deleteMail(first);
        // Deleting mail 1 leaves u1 with only mail 2, while u2's mail is untouched.
        assertEquals(1, store.countMails("u1"));
        assertEquals(1, store.countMails("u2"));

        int changes = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("mailsChange".equals(intent.getAction())) {
                changes++;
            }
        }
        // Five mailsChange broadcasts are expected: three inserts, one update and one delete.
        assertEquals(5, changes);
    }

    /** A user's inbox keeps at most 200 mails: the 201st insert drops the earliest by time. */
    @Test
    public void inboxIsCappedAtTwoHundredDroppingTheEarliest() {
        for (int i = 1; i <= 201; i++) {
            // Times run from 00:01 (i = 1) to 03:21 (i = 201 gives 201 / 60 = 3 and 201 % 60 =
            // 21). Zero padding makes string order match time order, so mail 1 is the earliest,
            // the 201st insert drops it, and id 2 becomes the earliest.
            store.insertMail(mail(i, "u1", String.format("2026-01-01 %02d:%02d", i / 60, i % 60)));
        }
        assertEquals(200, store.countMails("u1"));
        assertEquals(2L, store.getEarliestMailId("u1"));
    }

    /** A user's sent box keeps at most 200 mails: the 201st sent mail drops the earliest sent one, not an inbox mail. */
    @Test
    public void sentBoxIsCappedWithoutTouchingTheInbox() {
        // This inbox mail of u1 is dated before every sent mail, so if the cap dropped it instead
        // of a sent mail, the inbox count below would fail.
        store.insertMail(mail(500, "u1", "2025-12-31 09:00"));
        for (int i = 0; i <= 200; i++) {
            Mail sent = mail(0, "u1", String.format("2026-01-01 %02d:%02d", i / 60, i % 60));
            // The id is the sent-mail total read before each insert. Even once the cap holds the
            // total at 200, the ids run 0 to 200 and stay distinct.
            sent.mailId = store.countAllSendedMails();
            store.insertSendedMail(sent);
        }
        assertEquals(1, store.countMails("u1"));
        assertEquals(200, store.countSendedMails("u1"));
        // Sent times run from 00:00 to 03:20. The 00:00 mail was dropped, so the list sorted with
        // false starts at 00:01.
        assertEquals("2026-01-01 00:01", store.getSendedMailsSorted("u1", false).get(0).time);
    }
}
