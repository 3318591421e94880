/*
 * Checks PacketCodec's record parsers against hand-built input and stored state: a pushed mail's
 * XML, a two-minute trend block, a 145/10 quote record and a list of alert rows. The putInt and
 * putShort helpers write little-endian values and return the next offset, so each binary buffer is
 * laid out by chaining their results. For the three binary parsers, the return value must equal
 * the offset just past the last byte written, which shows each one consumed exactly the block.
 */
package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mail.store.MailDbUtils;
import app.model.AlertStore;
import app.model.DataTable;
import app.model.Mail;
import app.model.QuoteRecord;
import app.model.TickRecord;
import obnonia.qlmobile.app.QLMobile;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecRecordsTest {

    /**
     * Writes v as four little-endian bytes, lowest first, so 1000 becomes E8 03 00 00, and returns
     * off + 4 so that calls chain.
     */
    private static int putInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
        return off + 4;
    }

    /**
     * Writes the low 16 bits of v little-endian and returns off + 2; a negative v keeps its
     * two's-complement form, so -5 becomes FB FF.
     */
    private static int putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        return off + 2;
    }

    /** A pushed mail's XML lands in the owner's inbox, unread, with from/to/msgtime as sender/receiver/time. */
    @Test
    public void pushedMailIsStoredUnreadForItsOwner() throws Exception {
        // MailDbUtils keeps its first instance for the process; start from this test's database.
        Field instance = MailDbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        String xml = "<data><id>42</id><sourceid>7</sourceid><title>T</title><from>b1</from><to>u9</to>"
                + "<msgtime>2026-01-05 10:30</msgtime><content>C</content><taskstatus>0</taskstatus>"
                + "<typeid>7</typeid></data>";
        // This record has the same owner and sender but id 0; the single unread mail asserted
        // below shows that it is not stored.
        String noId = "<data><id>0</id><title>X</title><from>b1</from><to>u9</to><msgtime>t</msgtime></data>";

        PacketCodec.parseMailXml(xml.getBytes("UTF-8"), app, "u9");
        PacketCodec.parseMailXml(noId.getBytes("UTF-8"), app, "u9");

        // Only u9's unread mails are read back, so the count of 1 also shows that the mail is
        // filed under the user passed to parseMailXml.
        List<Mail> unread = MailDbUtils.getInstance(app).getUnreadMails("u9");
        assertEquals(1, unread.size());
        Mail mail = unread.get(0);
        assertEquals(42L, mail.mailId);
        assertEquals(7L, mail.sourceId);
        assertEquals("b1", mail.sender);
        assertEquals("u9", mail.receiver);
        assertEquals("2026-01-05 10:30", mail.time);
        assertEquals(7, mail.typeId);
        assertFalse(mail.isRead());
    }

    /** Trend rows carry running sums of the price, trade count and red/green bar deltas; a missing average takes the base price. */
    @Test
    public void trendFieldsAccumulateAcrossMinutes() {
        byte[] buf = new byte[64];
        // The row count 2 goes as a short at offset 11, and the bytes before it stay zero.
        putShort(buf, 11, 2);
        buf[13] = 3;
        buf[14] = 6;
        buf[15] = 8;
        buf[16] = 21;
        // Rows start at offset 17, each an int, an int and a short (10 bytes), so two rows end at
        // 37.
        int pos = 17;
        pos = putInt(buf, pos, 1000);
        pos = putInt(buf, pos, 5);
        pos = putShort(buf, pos, 3);
        pos = putInt(buf, pos, 20);
        pos = putInt(buf, pos, 7);
        pos = putShort(buf, pos, -5);

        QuoteRecord stock = new QuoteRecord();
        stock.unitScale = 2;
        stock.basePrice = 99000;
        ArrayList<TickRecord> list = new ArrayList<TickRecord>();
        // The price is a running sum scaled by 100 for unitScale 2: 1000 × 100 = 100000, then
        // (1000 + 20) × 100 = 102000. Trade counts sum 5 + 7 = 12 and the short deltas 3 + (-5) =
        // -2. No average is given, so averagePrice takes basePrice 99000.
        assertEquals(pos, PacketCodec.parseTrendDataWithFields(new PacketHeader(), buf, pos, stock, list));

        assertEquals(2, list.size());
        assertEquals(100000, list.get(0).price);
        assertEquals(102000, list.get(1).price);
        assertEquals(12, list.get(1).tradeCount);
        assertEquals(3, list.get(0).hlzValue);
        assertEquals(-2, list.get(1).hlzValue);
        assertEquals(99000, list.get(1).averagePrice);
    }

    /** A 145/10 quote record: prices scaled to four decimals by field 19, volume, code and short name where the screens read them. */
    @Test
    public void stockDataRecordFillsTheQuoteTheScreensRead() {
        byte[] buf = new byte[64];
        // The count byte at offset 0 is followed by six field ids, and their values follow in the
        // same order from offset 7.
        byte[] ids = {19, 1, 5, 6, 10, 12};
        buf[0] = (byte) ids.length;
        System.arraycopy(ids, 0, buf, 1, ids.length);
        int pos = 1 + ids.length;
        // Field 19's value 2 fills three bytes (offsets 7 to 9); prices sent with two decimals are
        // then scaled to four, so 1200 reads as 120000 and 1234 as 123400.
        buf[pos] = 2;
        pos = putInt(buf, pos + 3, 1200);
        pos = putInt(buf, pos, 1234);
        pos = putInt(buf, pos, 56789);
        // Four zero bytes follow 56789, then the six-byte code padded to eight bytes.
        pos += 4;
        System.arraycopy("600000".getBytes(), 0, buf, pos, 6);
        pos += 8;
        // The name is written as four UTF-16LE chars in a 16-byte slot, with the rest zero.
        String name = "浦发银行";
        for (int i = 0; i < name.length(); i++) {
            putShort(buf, pos + 2 * i, name.charAt(i));
        }
        pos += 16;

        QuoteRecord quote = new QuoteRecord();
        // The expected end is 50: 7 id bytes, then 3 + 4 + 4 + 4 + 4 value bytes, the 8-byte code
        // and the 16-byte name.
        assertEquals(pos, PacketCodec.parseStockData(buf, pos, quote));

        assertEquals(120000, quote.basePrice);
        assertEquals(123400, quote.priceD);
        assertEquals(56789L, quote.estimatedValue);
        assertEquals("600000", quote.stockName);
        assertEquals(name, quote.stockCode);
    }

    /** The ids of a mail list are handed out once, comma-separated, for the fetch request; then none are pending. */
    @Test
    public void listedMailIdsAreFetchedOnce() {
        // latest() hands out a pending entry only once, so this first call clears anything an
        // earlier test left before the rows are parsed.
        AlertStore.latest();
        byte[] buf = new byte[256];
        int len = 0;
        for (int id = 42; id <= 43; id++) {
            DataTable row = new DataTable();
            // Each row sets key 20 to the mail id, plus keys 43 and 24. encode appends the row at
            // len and returns its size, so len ends at the total length.
            row.setInt(20, id);
            row.setInt(43, 1);
            row.setString(24, "c");
            len += row.encode(buf, len, buf.length - len);
        }
        // parseAlerts must consume both rows, and the pending text then lists their ids in order,
        // joined by commas.
        assertEquals(len, PacketCodec.parseAlerts(buf, len, 0L, RuntimeEnvironment.getApplication()));
        assertEquals("42,43", AlertStore.latest().text);
        // Reading the entry consumed it, so a second call finds nothing.
        assertNull(AlertStore.latest());
    }
}
