package obnonia.qlmobile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.iptest.ServerTester;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigFileTest {

    /** The server lists come from the bundled qlmobile.cfg; a test result saved to files/server.ini is read back. */
    @Test
    public void serverListFromAssetIsSavedAndReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        ServerTester tester = new ServerTester();
        tester.loadServers(ctx);
        assertFalse(tester.hqServers.isEmpty());
        String addr1 = new ConfigFile(ctx, "qlmobile.cfg").getString("server", "addr1", "");
        assertEquals(addr1, tester.hqServers.get(0).host + ":" + tester.hqServers.get(0).port);

        // the calls ServerTester.reportResults makes
        ConfigFile table = new ConfigFile();
        table.load(ctx, "server.ini");
        table.setString("server1", "addr1", addr1 + "|a|1|12");
        table.setInt("server1", "testdate", 20260101);
        table.save();

        ConfigFile saved = new ConfigFile();
        saved.load(ctx, "server.ini");
        assertEquals(addr1 + "|a|1|12", saved.getString("server1", "addr1", ""));
        assertEquals(20260101, saved.getInt("server1", "testdate", 0));
        assertEquals(-1, saved.readInt("server1", "addr1", -1));
        assertEquals("x", saved.readString("server9", "addr1", "x"));
        // the next start's lists are the saved ones, tested again after its login
        ServerTester.tradeEnabled = false;
        ServerTester next = new ServerTester();
        next.loadServers(ctx);
        assertEquals(12, next.hqServers.get(0).latency);
        assertTrue(ServerTester.tradeEnabled);
    }

    /** trade_server.ini as earlier trade sessions saved it (one 0xFF byte, then UTF-8 text) is read, and its newer version wins over the bundled one. */
    @Test
    public void savedTradeServerIniOverridesBundled() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FileOutputStream os = ctx.openFileOutput("trade_server.ini", Context.MODE_PRIVATE);
        os.write(0xFEFF);
        os.write("[base]\r\nver=99999\r\n[login]\r\n网址=http://localhost/\r\n".getBytes("UTF-8"));
        os.close();

        String bundled = new ConfigFile(ctx, "trade_server.ini").readString("base", "ver", "");
        ConfigFile saved = new ConfigFile();
        saved.loadFromFiles(ctx, "trade_server.ini");
        assertEquals("99999", saved.readString("base", "ver", ""));
        assertEquals("http://localhost/", saved.readString("login", "网址", ""));
        assertFalse(bundled.isEmpty());
        assertTrue(saved.readString("base", "ver", "").compareTo(bundled) > 0);
    }
}
