package app.mail.store;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.BrokerMailRecord;
import app.model.Mail;
import obnonia.qlmobile.app.QLMobile;

@RunWith(RobolectricTestRunner.class)
public class ReplyMailDbTest {

    /**
     * A reply is built as the broker mail screen builds it (user and broker set through the record's
     * setters), stored, and read back under the logged-in user and that broker only; a delete by
     * mailID removes it.
     */
    @Test
    public void replyIsStoredForUserAndBrokerAndDeleted() {
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        app.userId = "13800000001";
        ReplyMailDb store = new ReplyMailDb(app);

        BrokerMailRecord reply = new BrokerMailRecord();
        reply.setTime("2026-01-01 09:00:00");
        reply.setContent("收到");
        reply.setUserId(app.userId);
        reply.setBrokerId("b7");
        store.insertReplyMail(reply);

        List<Mail> replies = store.getReplies(app.userId, "b7");
        assertEquals(1, replies.size());
        assertEquals("收到", replies.get(0).content);
        assertEquals("b7", replies.get(0).receiver);
        assertEquals(1, store.countReplies(app.userId, "b7"));
        assertEquals(0, store.countReplies(app.userId, "b8"));

        BrokerMailRecord stored = new BrokerMailRecord();
        stored.mailId = replies.get(0).mailId;
        store.deleteReplyMail(stored);
        assertEquals(0, store.countReplies(app.userId, "b7"));
    }
}
