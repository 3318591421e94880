package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;

import app.model.DataTable;
import app.model.QuoteRecord;
import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;
import obnonia.qlmobile.toolbar.SegmentControl;

/**
 * Price alerts: one stock's alert on the 提醒 segment (150/3, 150/1), the alarm messages list (150/6, 150/7),
 * and the alarm service's application and settings list (150/11, 150/2, 150/4).
 */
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
    private int seen;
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
                // the app sends alert requests plain
                byte[] body = Arrays.copyOfRange(buf, 16, size);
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
        return Arrays.copyOf(buf, len);
    }

    private static DataTable result(String text) {
        DataTable table = new DataTable();
        table.setInt(16, 0);
        table.setString(28, text);
        return table;
    }

    /** Waits for the next alert request of this sub-type. */
    private Request await(final int sub) throws InterruptedException {
        final Request[] next = new Request[1];
        Waiting.until(() -> {
            for (; next[0] == null && seen < requests.size(); seen++)
                if (requests.get(seen).sub == sub)
                    next[0] = requests.get(seen);
            return next[0] != null;
        });
        if (next[0] == null)
            throw new AssertionError("no 150/" + sub + " request");
        return next[0];
    }

    /** Waits for the reply that closes the screen's progress dialog. */
    private static void awaitLoaded() throws InterruptedException {
        Waiting.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for a message dialog with this text. */
    private static void awaitMessage(final String message) throws InterruptedException {
        Waiting.until(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && ShadowAlertDialog.getLatestDialog().isShowing() && message.equals(latestMessage()));
    }

    private static String latestMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /** The text of the app's own message dialog (ToastHelper). */
    private static String latestToast() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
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
        app.userLevel = 0x101;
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
        Request load = await(3);
        awaitLoaded();
        assertEquals(7, load.table.getInt(6));
        assertEquals("13800000000", load.table.getString(1));
        assertEquals("600000", load.table.getString(8));
        assertTrue(((CheckBox) info.findViewById(R.id.checkbox_1)).isChecked());
        assertEquals("11.00", ((EditText) info.findViewById(R.id.edit_price_up)).getText().toString());

        ((CheckBox) info.findViewById(R.id.checkbox_2)).setChecked(true);
        ((EditText) info.findViewById(R.id.edit_price_down)).setText("9.5");
        info.findViewById(R.id.btn_save).performClick();
        Request save = await(1);
        awaitMessage("设置成功");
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
        await(3);
        awaitLoaded();
        int before = seen = requests.size();

        ((CheckBox) info.findViewById(R.id.checkbox_1)).setChecked(true);
        ((EditText) info.findViewById(R.id.edit_price_up)).setText("10.00");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("设置的股价涨价低于现价！", latestToast());

        ((CheckBox) info.findViewById(R.id.checkbox_1)).setChecked(false);
        info.findViewById(R.id.btn_save).performClick();
        Request remove = await(3);
        awaitLoaded();
        assertEquals("600000", remove.table.getString(8));
        assertEquals(before + 1, requests.size());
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
        Request load = await(6);
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        Waiting.until(() -> listView.getAdapter().getCount() == 1);
        assertEquals(7, load.table.getInt(6));
        assertEquals("13800000000", load.table.getString(1));
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("20261215", ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("浦发银行涨到11.00元", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());

        list.findViewById(R.id.search_btn).performClick();
        await(7);
        awaitMessage("已清空");
        assertEquals("已清空", latestMessage());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(6);
    }

    /** 申请 on the price-alert screen (shortcut 10004) sends the application (150/11); after its answer the list and settings open. */
    @Test
    public void applyingTurnsOnTheAlarmService() throws Exception {
        replies.put(11, result("申请已发送给您的客户经理"));
        app.alarmStatus = 0;
        System_PriceAlarm alarm = Robolectric.buildActivity(System_PriceAlarm.class).setup().get();
        assertEquals(View.GONE, alarm.findViewById(R.id.button_list).getVisibility());

        alarm.findViewById(R.id.button_apply).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Request apply = await(11);
        awaitMessage("申请已发送给您的客户经理");
        assertEquals(7, apply.table.getInt(6));
        assertEquals("13800000000", apply.table.getString(1));
        assertEquals("申请已发送给您的客户经理", latestMessage());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.alarmStatus);
        assertEquals(View.GONE, alarm.findViewById(R.id.button_apply).getVisibility());
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.button_clear).getVisibility());
    }

    /** 设置更改 lists the stocks with alerts (150/2); a row's delete removes that stock's alert (150/4) and the row. */
    @Test
    public void settingsListDeletesOneAlert() throws Exception {
        DataTable items = new DataTable();
        items.setString(8, "600000");
        items.setString(9, "浦发银行");
        items.setInt(18, 1);
        replies.put(2, items);
        replies.put(4, result("已删除"));

        System_PriceAlarmEdit edit = Robolectric.buildActivity(System_PriceAlarmEdit.class).setup().get();
        await(2);
        final ListView listView = (ListView) edit.findViewById(R.id.listview);
        Waiting.until(() -> listView.getAdapter().getCount() == 1);
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("600000", ((TextView) row.findViewById(R.id.code)).getText().toString());

        row.findViewById(R.id.delete).performClick();
        Request delete = await(4);
        awaitMessage("已删除");
        assertEquals("600000", delete.table.getString(8));
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals("已删除", latestMessage());
    }
}
