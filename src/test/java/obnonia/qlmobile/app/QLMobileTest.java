/*
 * Tests the application's watch list, its mystock.dat file, the login rights parser and the quote
 * servers set up by onCreate, on the Robolectric application. setUp empties the watch list before
 * each test, and tearDown cancels the upload timer that edits start, so neither list state nor
 * timers carry into the next test. The stock helper builds an item from a market, a code and a
 * name.
 */
package obnonia.qlmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.tools.ConfigFile;

@RunWith(RobolectricTestRunner.class)
public class QLMobileTest {

    private QLMobile app;

    @Before
    public void setUp() {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.clearMyStocks();
    }

    @After
    public void tearDown() {
        app.cancelUploadTimer();
    }

    private static StockItem stock(int market, String code, String name) {
        StockItem item = new StockItem();
        item.market = (byte) market;
        item.code = code;
        item.name = name;
        return item;
    }

    /** A stock is one market and code: adding, inserting, moving and removing keep that order and start the upload. */
    @Test
    public void watchListEditsKeepOrderAndOneEntryPerStock() {
        assertEquals(0, app.addStock(stock(1, "600000", "浦发银行")));
        // The same market and code again returns -1 and adds nothing.
        assertEquals(-1, app.addStock(stock(1, "600000", "浦发银行")));
        // The same code on market 2 is a different stock and is accepted, since the name plays no
        // part in identity.
        assertEquals(0, app.addStock(stock(2, "600000", "")));
        assertEquals(0, app.insertStock(0, stock(2, "000001", "平安银行")));
        // Each entry is a two-digit market followed by the code, comma separated. insertStock at 0
        // put the market-2 stock 000001 first.
        assertEquals("02000001,01600000,02600000", app.getMyStockCodes());

        // Moving index 0 to index 2 shifts the other two entries up, so 02000001 ends up last.
        app.moveStock(0, 2);
        assertEquals("01600000,02600000,02000001", app.getMyStockCodes());
        // Removal matches on market and code alone, since the name passed is null.
        app.removeStock(stock(2, "600000", null));
        assertEquals("01600000,02000001", app.getMyStockCodes());
        app.removeStockAt(0);
        assertEquals("02000001", app.getMyStockCodes());
        // After these edits, both the changed flag and the upload-running flag are set.
        assertTrue(app.myStockChanged);
        assertTrue(app.uploadRunning);
    }

    /** Every way into the list refuses the 1001st stock. */
    @Test
    public void watchListHoldsAtMostThousandStocks() {
        for (int i = 0; i < 1000; i++) {
            // Codes 000000 to 000999 on market 1 fill the list to 1000.
            assertEquals(0, app.appendStock(stock(1, String.format("%06d", i), "")));
        }
        QuoteRecord quote = new QuoteRecord();
        quote.status = 2;
        quote.stockName = "999999";
        quote.stockCode = "x";
        // Each of the four add paths returns -2 once 1000 stocks are held, and the count stays at
        // 1000.
        assertEquals(-2, app.addStock(stock(2, "999999", "x")));
        assertEquals(-2, app.insertStock(0, stock(2, "999999", "x")));
        assertEquals(-2, app.appendStock(stock(2, "999999", "x")));
        assertEquals(-2, app.addStockFromQuote(quote));
        assertEquals(1000, app.getMyStockCount());

        app.removeStockAt(999);
        // Freeing one slot lets the quote-based add succeed with 0, after which containsStock
        // finds code 999999 on market 2.
        assertEquals(0, app.addStockFromQuote(quote));
        assertTrue(app.containsStock("999999", 2));
    }

    /** mystock.dat keeps the user, the upload time and each stock's market, code and name. */
    @Test
    public void watchListSavedInMystockDatIsReadBack() {
        app.userId = "13800000000";
        app.addStock(stock(1, "600000", "浦发银行"));
        app.addStock(stock(3, "00700", "騰訊控股"));
        // The long is the upload time written to the file, which getUploadTime reads back.
        app.saveMyStockFile(20260101093000L);
        // Clearing memory first proves that the values checked next come from the file.
        app.clearMyStocks();

        // A result of 0 means the read succeeded, restoring the order, markets, codes and names.
        assertEquals(0, app.readMyStockFile());
        ArrayList<StockItem> list = app.getMyStockList();
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).market);
        assertEquals("600000", list.get(0).code);
        assertEquals("浦发银行", list.get(0).name);
        assertEquals(3, list.get(1).market);
        assertEquals("00700", list.get(1).code);
        assertEquals("騰訊控股", list.get(1).name);
        assertEquals(20260101093000L, app.getUploadTime());
        // The user saved with the file matches the current userId; after userId changes,
        // isSameUser turns false.
        assertTrue(app.isSameUser());
        app.userId = "13900000000";
        assertFalse(app.isSameUser());
    }

    /** A stock whose name takes more than 19 bytes is saved to mystock.dat and read back whole. */
    @Test
    public void watchListWithLongNameIsSavedAndReadBack() {
        app.userId = "13800000000";
        // This name is the long case and must come back unchanged, not cut short.
        app.addStock(stock(1, "600001", "示范长名称实业股份"));
        app.saveMyStockFile(20260101093000L);
        app.clearMyStocks();

        assertEquals(0, app.readMyStockFile());
        assertEquals(1, app.getMyStockCount());
        assertEquals("示范长名称实业股份", app.getMyStockList().get(0).name);
    }

    /** The rights list of the login reply: 30 level-2, 31 and 32 the two HK levels, 49 extra; 0 ends the list. */
    @Test
    public void rightsFromLoginReply() {
        app.parseRights("30,32,49");
        assertEquals(1, app.l2Rights);
        assertEquals(2, app.hkRights);
        assertEquals(1, app.extraRights);

        // Each call sets all three fields anew: after "31" alone, level-2 and extra rights fall
        // back to 0 and HK rights become 1.
        app.parseRights("31");
        assertEquals(0, app.l2Rights);
        assertEquals(1, app.hkRights);
        assertEquals(0, app.extraRights);

        // A leading 0 ends the list, so 30 and 31 after it are ignored and both rights stay 0.
        app.parseRights("0,30,31");
        assertEquals(0, app.l2Rights);
        assertEquals(0, app.hkRights);
    }

    /** onCreate gives the quote connection every server of qlmobile.cfg once, in the file's cyclic order. */
    @Test
    public void onCreateRotatesConfiguredServersOntoQuoteConnection() {
        ConfigFile cfg = new ConfigFile(app, "qlmobile.cfg");
        ArrayList<String> addrs = new ArrayList<String>();
        for (int i = 1; i <= 10; i++) {
            // Reads addr1, addr2 and so on, up to ten, stopping at the first empty entry.
            String addr = cfg.getString("server", "addr" + i, "");
            if (addr.length() == 0)
                break;
            addrs.add(addr);
        }
        assertTrue(addrs.size() > 0);
        assertEquals(addrs.size(), app.hqServerCount);
        // The array may start at any configured server, but each later entry must follow in file
        // order and wrap at the end. For example, three servers starting at the second give 2, 3,
        // 1.
        int first = addrs.indexOf(app.hqServers[0]);
        assertTrue(first >= 0);
        for (int i = 0; i < addrs.size(); i++) {
            assertEquals(addrs.get((first + i) % addrs.size()), app.hqServers[i]);
        }
        assertEquals(addrs.size(), app.hqNet.getAddressCount());
        assertSame(app.hqNet, app.getHqNet());
        // The quote and trade connections are expected to be the same object.
        assertSame(app.hqNet, app.tradeNet);
    }
}
