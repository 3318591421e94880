package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.ui.MainTabHost;
import trade.request.TradeRequest;

/** The A-share trade host's cancel (103) and exercise, put-back and conversion (109-111) screens. */
@RunWith(RobolectricTestRunner.class)
public class ShOrderJobsTest {

    /** One request as the session was asked to send it. */
    static class Sent {
        final int sub;
        final DataTable table;

        Sent(int sub, DataTable table) {
            this.sub = sub;
            this.table = table;
            table.firstRow();
        }
    }

    private final List<Sent> sent = new ArrayList<Sent>();
    private Handler screen;
    private QLMobile app;
    private TradeTabHost_Trade host;

    @Before
    public void setUp() {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        // The order dialogs are built on the main screen, which hosts the trade tab.
        app.mainTabHost = Robolectric.buildActivity(MainTabHost.class).get();
        app.accountData.accountId = "880001";
        app.tradeSession = new TradeRequest(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                sent.add(new Sent(subType, mdbf));
                return 1;
            }

            @Override
            public void setHandler(Handler handler) {
                super.setHandler(handler);
                screen = handler;
            }
        };
        host = Robolectric.buildActivity(TradeTabHost_Trade.class).setup().get();
    }

    private Sent last() {
        return sent.get(sent.size() - 1);
    }

    /** Posts a reply as the session does: what 200, arg1 the sub-type, obj the table. */
    private void reply(int sub, Object obj) {
        screen.sendMessage(screen.obtainMessage(200, sub, 0, obj));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 撤单 lists the cancellable orders (146/7), and the picked one is cancelled (146/28), then the list reloads. */
    @Test
    public void cancelSendsThePickedOrderAndReloads() {
        host.subTitle1.setSelectedButtonById(103);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, last().sub);
        assertEquals(0, last().table.getInt(11));
        assertEquals(50, last().table.getInt(12));

        DataTable orders = new DataTable();
        orders.setString(5, "A123456789");
        orders.setString(7, "1");
        orders.setString(8, "600000");
        orders.setString(9, "浦发银行");
        orders.setString(10, "1001");
        orders.setString(12, "093015");
        orders.setInt(20, 1);
        orders.setString(38, "200");
        orders.setString(39, "10.50");
        orders.setString(41, "已报");
        app.queryTotalNum = 1;
        reply(7, orders);

        ListView list = (ListView) host.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        confirm();
        Sent cancel = last();
        assertEquals(28, cancel.sub);
        assertEquals("A123456789", cancel.table.getString(5));
        assertEquals("1001", cancel.table.getString(10));
        assertEquals("600000", cancel.table.getString(8));
        assertEquals(1, cancel.table.getInt(7));
        assertEquals(1, cancel.table.getInt(25));
        assertEquals(200, cancel.table.getInt(22));
        assertEquals("10.50", cancel.table.getString(23));

        reply(28, null);
        assertEquals("撤单请求已发送！", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertEquals(7, last().sub);
    }

    /** 行权, 回售 and 转股 under 其他业务 open their order forms and send the order request (146/27) with their own kind (39, 64, 9) in tag 21. */
    @Test
    public void otherBusinessOrdersCarryTheirKind() {
        int[][] kinds = {{109, 39}, {110, 64}, {111, 9}};
        String[] commits = {"行  权", "可转债回售", "可转债转股"};
        host.subTitle1.setSelectedButtonById(8);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < kinds.length; i++) {
            int[] kind = kinds[i];
            host.menuList.setSelectedButtonById(kind[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(commits[i], ((Button) host.findViewById(R.id.button_commit)).getText().toString());
            ((EditText) host.findViewById(R.id.edit_code)).setText("110059");
            ((EditText) host.findViewById(R.id.edit_trade_price)).setText("100");
            ((EditText) host.findViewById(R.id.edit_trade_amount)).setText("10");
            host.findViewById(R.id.button_commit).performClick();
            confirm();

            Sent order = last();
            assertEquals(27, order.sub);
            assertEquals("110059", order.table.getString(8));
            assertEquals("100", order.table.getString(20));
            assertEquals(10, order.table.getInt(23));
            assertEquals(kind[1], order.table.getInt(21));
        }
    }
}
