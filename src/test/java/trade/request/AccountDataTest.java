/*
 * Builds a two-row login reply, encodes and decodes it as the wire would, and feeds it to
 * AccountData's summary and shareholder parsers. Then two session types, the A-share TradeRequest
 * and TradeRequestSender, are subclassed so that request keeps the table instead of sending it.
 * The test checks that the fund account and login password reach fields 1 and 2 of what each
 * sends. lastSent is shared by both sessions, and each request overwrites it.
 */
package trade.request;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountDataTest {

    /** One row of the first login table: summary columns plus one shareholder account (5 account, 6 type, 7 market). */
    private static DataTable loginRow(String holder, int market) {
        DataTable t = new DataTable();
        t.setString(1, "880012345");
        t.setString(21, "ZHANG SAN");
        t.setString(90, "N");
        t.setString(92, "N");
        t.setString(5, holder);
        t.setInt(6, 0);
        t.setInt(7, market);
        return t;
    }

    private static DataTable lastSent;

    /**
     * The first table of a 146/1 reply, read as TradeSession.procLargeMDBF reads it, gives the fund
     * account and the shareholder account per market; the requests sent afterwards carry the fund
     * account and the password typed at login.
     */
    @Test
    public void loginReplyGivesTheAccountsOrdersAreSentWith() {
        byte[] buf = new byte[2048];
        DataTable reply = loginRow("A123456789", 1);
        // The second row is encoded into buf and merged into reply, so reply holds market 1's
        // account first and market 2's after it.
        int n = loginRow("0123456789", 2).encode(buf, 0, buf.length);
        reply.mergeBytes(buf, 0, n);
        // Re-encoding the merged table reuses buf, so the earlier bytes are overwritten and only
        // the first n bytes count.
        n = reply.encode(buf, 0, buf.length);
        DataTable received = new DataTable();
        received.decode(buf, 0, n);

        QLMobile app = new QLMobile();
        app.accountData = new AccountData();
        app.accountData.parseSummary(received);
        app.accountData.parseShareholders(received);
        app.accountData.password = "135790";

        assertEquals("N", app.accountData.errorMessage);
        assertEquals("A123456789", app.accountData.getNameById(1));
        assertEquals("0123456789", app.accountData.getNameById(2));
        // No row names market 3, so the lookup gives an empty string rather than null.
        assertEquals("", app.accountData.getNameById(3));

        TradeSession sh = new TradeRequest(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                lastSent = mdbf;
                return 1;
            }
        };
        sh.queryFundBalance(0, 10);
        // The cursor is moved to the first row before fields are read back.
        lastSent.firstRow();
        assertEquals("880012345", lastSent.getString(1));
        assertEquals("135790", lastSent.getString(2));

        TradeSession hk = new TradeRequestSender(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                lastSent = mdbf;
                return 1;
            }
        };
        hk.queryTradeDetail(0);
        lastSent.firstRow();
        assertEquals("880012345", lastSent.getString(1));
        assertEquals("135790", lastSent.getString(2));
    }
}
