package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;
import obnonia.qlmobile.toolbar.SegmentControl;

/** Price alerts: one stock's alert on the 提醒 segment (150/3, 150/1) and the alarm messages list (150/6, 150/7). */
@RunWith(RobolectricTestRunner.class)
public class PriceAlarmJobsTest {

    /** One alert request (main type 150) as the server read it. */
    static class Request {
        final int sub;
        final DataTable table = new DataTable();

        Request(int sub, byte[] body) {
            this.sub = sub;
            table.decode(body, 0, body.length);
            table.firstRow();
        }
    }

    private final List<Request> requests = new CopyOnWriteArrayList<Request>();
    /** The table the loopback server answers each alert sub-type with. */
    private final Map<Integer, DataTable> replies = new HashMap<Integer, DataTable>();
    private ServerSocket server;
    private QLMobile app;

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            public void run() {
                try {
                    serve(server.accept());
                } catch (Exception e) {
                    // closed by tearDown
                }
            }
        }.start();
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.hqNet.setServerList(new String[]{"127.0.0.1:" + server.getLocalPort()}, 1);
        app.mainTabHost = Robolectric.buildActivity(MainTabHost.class).get();
        app.userId = "13800000000";
        app.loginInfo.qsdm = 7;
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        server.close();
    }

    private void serve(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        byte[] buf = new byte[65536];
        int len = 0;
        for (int n; (n = in.read(buf, len, buf.length - len)) > 0; ) {
            len += n;
            PacketHeader head = new PacketHeader();
            while (len >= 16 && PacketCodec.parseHeader(buf, len, head) > 0) {
                int size = 16 + head.bodyLength;
                byte[] body = new byte[head.bodyLength];
                if (head.crypt == 1)
                    ByteCipher.decrypt(buf, 16, body.length, body, 0, body.length, ByteCipher.defaultKey);
                else
                    System.arraycopy(buf, 16, body, 0, body.length);
                if (head.zip == 1) {
                    byte[] expanded = new byte[65536];
                    int m = new Compressor().expand(body, body.length, expanded, expanded.length);
                    body = java.util.Arrays.copyOf(expanded, m);
                }
                if (head.mainType == 150) {
                    requests.add(new Request(head.childType, body));
                    DataTable reply = replies.get((int) head.childType);
                    if (reply != null)
                        out.write(frame(head.childType, reply));
                }
                len -= size;
                System.arraycopy(buf, size, buf, 0, len);
            }
        }
    }

    private static byte[] frame(int sub, DataTable table) {
        byte[] buf = new byte[8192];
        int len = table.encode(buf, 16, buf.length - 16);
        len = PacketCodec.sendPacket(150, sub, 0, 0x123, 0, buf, 0, len + 16, 0);
        return java.util.Arrays.copyOf(buf, len);
    }

    private static DataTable result(String text) {
        DataTable table = new DataTable();
        table.setInt(16, 0);
        table.setString(28, text);
        return table;
    }

    /** Waits for the count-th alert request and for the main looper to settle on its reply. */
    private Request await(int count) throws InterruptedException {
        for (int i = 0; i < 250 && requests.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("alert request " + count + " sent", requests.size() >= count);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return requests.get(count - 1);
    }

    private static String latestMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    private StockInfoActivity alertSegment() {
        QuoteRecord quote = app.getCurrentQuote();
        quote.stockName = "600000";
        quote.stockCode = "浦发银行";
        quote.status = 1;
        quote.priceD = 105000;
        quote.basePrice = 100000;
        quote.unitScale = 2;
        app.extraRights = 1;
        app.l2Rights = 0x101;
        Intent open = new Intent(app, StockInfoActivity.class).putExtra("Function", 17);
        StockInfoActivity info = Robolectric.buildActivity(StockInfoActivity.class, open).setup().get();
        SegmentControl segments = (SegmentControl) info.findViewById(R.id.segcontrol);
        segments.setSelectedIndex(segments.getButtonCount() - 1);
        return info;
    }

    /** 提醒 loads the stock's saved alert (150/3) into the form; 保存 sends the edited alert (150/1) and shows the server's answer. */
    @Test
    public void alertSegmentLoadsAndSavesTheStocksAlert() throws Exception {
        DataTable saved = new DataTable();
        saved.setString(8, "600000");
        saved.setInt(10, 1);
        saved.setInt(12, 110000);
        saved.setInt(13, 0);
        saved.setInt(14, 10000);
        replies.put(3, saved);
        replies.put(1, result("设置成功"));

        StockInfoActivity info = alertSegment();
        Request load = await(1);
        assertEquals(3, load.sub);
        assertEquals(7, load.table.getInt(6));
        assertEquals("13800000000", load.table.getString(1));
        assertEquals("600000", load.table.getString(8));
        assertTrue(((CheckBox) info.findViewById(R.id.checkbox_1)).isChecked());
        assertEquals("11.00", ((EditText) info.findViewById(R.id.edit_price_up)).getText().toString());

        ((CheckBox) info.findViewById(R.id.checkbox_2)).setChecked(true);
        ((EditText) info.findViewById(R.id.edit_price_down)).setText("9.5");
        info.findViewById(R.id.btn_save).performClick();
        Request save = await(2);
        assertEquals(1, save.sub);
        assertEquals(7, save.table.getInt(6));
        assertEquals("600000", save.table.getString(8));
        assertEquals("浦发银行", save.table.getString(9));
        assertEquals(1, save.table.getInt(10));
        assertEquals(110000, save.table.getInt(12));
        assertEquals(95000, save.table.getInt(13));
        assertEquals(10000, save.table.getInt(14));
        assertEquals(1, save.table.getInt(18));
        assertEquals("设置成功", latestMessage());
    }

    /** With every box cleared, 保存 removes the stock's alert (150/3 for its code); a limit on the wrong side of the price sends nothing. */
    @Test
    public void clearedFormRemovesAndWrongLimitIsRefused() throws Exception {
        DataTable none = new DataTable();
        none.setString(8, "600000");
        none.setInt(14, 10000);
        replies.put(3, none);
        StockInfoActivity info = alertSegment();
        await(1);

        ((CheckBox) info.findViewById(R.id.checkbox_1)).setChecked(true);
        ((EditText) info.findViewById(R.id.edit_price_up)).setText("10.00");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("设置的股价涨价低于现价！", latestMessage());

        ((CheckBox) info.findViewById(R.id.checkbox_1)).setChecked(false);
        info.findViewById(R.id.btn_save).performClick();
        Request remove = await(2);
        assertEquals(3, remove.sub);
        assertEquals("600000", remove.table.getString(8));
    }

    /** The alarm list shows the messages the server holds (150/6); 清空 clears them (150/7), shows the answer and reloads. */
    @Test
    public void alarmListShowsAndClearsMessages() throws Exception {
        DataTable alarms = new DataTable();
        alarms.setInt(81, 1);
        alarms.setString(83, "2026-12-15 10:30:00");
        alarms.setString(85, "浦发银行涨到11.00元");
        alarms.setString(8, "600000");
        alarms.setString(9, "浦发银行");
        replies.put(6, alarms);
        replies.put(7, result("已清空"));

        System_PriceAlarmList list = Robolectric.buildActivity(System_PriceAlarmList.class).setup().get();
        Request load = await(1);
        assertEquals(6, load.sub);
        assertEquals(7, load.table.getInt(6));
        assertEquals("13800000000", load.table.getString(1));
        ListView listView = (ListView) list.findViewById(R.id.listview);
        assertEquals(1, listView.getAdapter().getCount());
        android.view.View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("20261215", ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("浦发银行涨到11.00元", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());

        list.findViewById(R.id.search_btn).performClick();
        Request clear = await(2);
        assertEquals(7, clear.sub);
        assertEquals("已清空", latestMessage());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(6, await(3).sub);
    }
}
