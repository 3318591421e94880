package obnonia.qlmobile.trade.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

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
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import obnonia.qlmobile.ui.MainTabHost;
import trade.request.RecordingRequest;

/** The margin tab (融资融券) as a user opens its functions from the menu. */
@RunWith(RobolectricTestRunner.class)
public class MarginJobsTest {

    private QLMobile app;
    private RecordingRequest session;
    private TradeTabHost_RZRQ host;

    @Before
    public void openMarginTab() {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.tradeSession = session = new RecordingRequest(app);
        app.tradeLoginDone = true;
        app.accountData.accountId = "1001";
        app.accountData.password = "pw";
        // The order dialogs open on the main screen, which hosts the trade tabs.
        app.mainTabHost = Robolectric.buildActivity(MainTabHost.class).get();
        host = Robolectric.buildActivity(TradeTabHost_RZRQ.class).setup().get();
    }

    private DataTable last(int sub) {
        assertEquals(Integer.valueOf(sub), session.subs.get(session.subs.size() - 1));
        DataTable table = session.tables.get(session.tables.size() - 1);
        table.firstRow();
        return table;
    }

    private static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * J42, 融资买入 (2000): the code asks for the quote (146/20), whose reply fills name and price;
     * the confirmation names the margin type and the order goes out as 146/27 with BS type 48.
     */
    @Test
    public void marginBuyGoesOutWithItsTradeType() {
        host.findViewById(2000).performClick();
        ((EditText) host.findViewById(R.id.edit_code)).setText("600000");
        assertEquals("600000", last(20).getString(8));

        DataTable quote = new DataTable();
        quote.setString(9, "浦发银行");
        quote.setInt(7, 1);
        quote.setString(50, "10.50");
        session.replyTo.dispatchMessage(Message.obtain(session.replyTo, 200, 20, 0, quote));
        assertEquals("10.50", ((EditText) host.findViewById(R.id.edit_trade_price)).getText().toString());

        ((EditText) host.findViewById(R.id.edit_trade_amount)).setText("100");
        host.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm().contains("交易类别：融资买入"));

        DataTable order = last(27);
        assertEquals(48, order.getInt(21));
        assertEquals("600000", order.getString(8));
        assertEquals("10.50", order.getString(20));
        assertEquals(100, order.getInt(23));
    }

    /** J43, 直接还款 (2004, under 还款还券): the amount is confirmed and goes out as 146/131. */
    @Test
    public void directRepaymentGoesOutByAmount() {
        host.findViewById(6).performClick();
        host.findViewById(2004).performClick();
        ((EditText) host.findViewById(R.id.edit_trade_price)).setText("5000");
        host.findViewById(R.id.button_commit).performClick();
        assertTrue(confirm().contains("还款方式：按金额还\n还款金额：5000"));

        DataTable order = last(131);
        assertEquals("5000", order.getString(23));
        assertEquals(0, order.getInt(21));
    }

    /**
     * J44, 持仓 (2010) asks for the credit holdings (146/10) and lists them; 查询 → 资产负债 (12001)
     * opens the query screen, which asks for assets and debts (146/115).
     */
    @Test
    public void holdingsAndCreditQueries() {
        host.findViewById(2010).performClick();
        last(10);
        DataTable rows = new DataTable();
        rows.setString(8, "600000");
        rows.setString(9, "浦发银行");
        rows.setString(23, "1000");
        // as the session does with a 146/10 reply before posting it
        app.queryTotalNum = 1;
        app.accountData.parseStocks(rows);
        session.replyTo.dispatchMessage(Message.obtain(session.replyTo, 200, 10, 0, rows));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((HVListView) host.findViewById(R.id.listview)).getAdapter().getCount());

        host.findViewById(8).performClick();
        host.findViewById(12001).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TradeQueryActivity_Base.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(TradeQueryActivity_Base.class, started).setup();
        last(115);
    }
}
